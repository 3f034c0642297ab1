/*
 * Groups app-wide constants in static nested classes: event keys, HTTP limits, endpoint accessors
 * with a mutable environment switch, operation result codes, logger settings, task counts,
 * platform class and MIME strings, launcher shortcut actions, a bitmap pixel cap and network type
 * labels. Nothing is computed; callers read the fields directly.
 */
package com.ixdetro.libary.util;

import android.net.Uri;

public final class FinalConfigs {
	
	/**
	 * The private constructor keeps this holder from being instantiated.
	 */
	private FinalConfigs(){}
	
	public static class EVENT {
		public static final String EventSendSucc = "eventss";
		
		public static final String EventSendType = "eventst";
		
		public static final String Start = "start";
		
		public static final String End = "end";
	}
	
	public static class HTTP {
		
		/**
		 * Both timeouts evaluate to 20 * 1000 = 20,000.
		 */
		public static final int CONNECT_TIMEOUT = 20 * 1000;
		
		public static final int SO_TIMEOUT = 20 *1000;
		
		/**
		 * 8 * 1024 = 8,192.
		 */
		public static final int BUFFER_SIZE = 1024 * 8;
		
		public static final int MAX_IMAGE_LIMIT = 50;
		
	}
	
	public static class URL {
		
		public static final int STATUS_FORMAL = 0;
		
		public static final int STATUS_TEST = 1;
		
		/**
		 * Not final: it starts as STATUS_FORMAL and any code can switch it to STATUS_TEST at
		 * runtime.
		 */
		public static int status = STATUS_FORMAL;
		
		
		/**
		 * Both accessors return fixed literals whatever status holds.
		 */
		public static String CUSTOM_IP_URL() {
			return "http://automation.whatismyip.com/n09230945.asp";
		}
		
		public static String HOME_PUSH_URL() {
			return "http://mq.push-service.example:1883";
		}
		
	}
	
	public static class OP {
		/**
		 * Codes differ within OP, but ERR_OME and ERR_NOSD share their values with
		 * LOGGER.MHDL_REPORT_SUCC and MHDL_REPORT_FAIL, so a handler receiving both kinds cannot
		 * tell them apart by number alone.
		 */
		public static final int ERR_OME = 0x00000100 ; //内存不足
		
		public static final int ERR_NOSD= 0x00000101 ; //SD卡不正常
		
		public static final int ERR_NET = 0x00000102; //网络不可用
		
		public static final int ERR_IO  = 0x00000103; //读写磁盘出错
		
		public static final int ERR_SYS = 0x00000104; //系统出错
		
		public static final int FAIL = 0x00000105 ; //操作失败
		
		public static final int SUCC = 0x00000106 ; //操作成功
		
		public static final int CANCEL = 0x00000110; //取消
		
		public static final int HELP = 0x00000108; //帮助
		
		public static final int HALF = 0x00000113 ; //进度

		public static final int NO_UPDATE  = 0x00000115 ; //没有更新 

		public static final int REQUIRE_UPDATE = 0x00000116; //强制更新

		public static final int NO_FOUND = 0x00000118;
		
		public static final int OUTOF_SD_STORE = 0x00000117;
		
		public static final int NO_LOCALWALLPAPER = 0x00000119;   //无本地壁纸
		
		public static final int HAVE_LOCALWALLPAPER = 0x00000120; //hava 本地壁纸
		
		public static final int LESS_TWO_LOCALWALLPAPER = 0x00000121; //<2本地壁纸
		
		public static final int FILE_ISEXIST = 0x00000122; //本地缓存已经存在
		
		public final static int LANCHER_LIVEWALLPAPER = 0x00000123; //判断设置的动态桌面是否为本应用动态桌面
		
		public static final int DOWNING = 0x00000124; //正在下载
	}
	
	public static class LOGGER {
		public static final String TAG = "ixdetro.libary";
		
		public static final int MHDL_REPORT_SUCC = 0x00000100;
		
		public static final int MHDL_REPORT_FAIL = 0x00000101;
		
		/**
		 * 40 * 1024 = 40,960.
		 */
		public static final long LOG_MAX_LENGTH = 40 * 1024;
	}
	
	public static class TASK {
		
		public static final int SPLASH_SECOND = 4;
		
		public static final int LOAD_SLOW_SECOND = 10;
		
	}
	
	public static class LOCAL {
		public final static String ASSET_MANAGER = "android.content.res.AssetManager";
		
		public final static String PACKAGE_PARSER = "android.content.pm.PackageParser";
		
		/**
		 * The value is the APK package-archive MIME type string, whatever the name suggests.
		 */
		public final static String INSTALL_CMD =  "application/vnd.android.package-archive";
		
		/**
		 * Static but not final, so it can be reassigned; it is parsed once when LOCAL is first
		 * initialised.
		 */
		public static Uri URI_PREFERAPN= Uri
				.parse("content://telephony/carriers/preferapn");
	}
	
	public static class SHORTCUT {
		/**
		 * Launcher broadcast action strings for adding and removing shortcuts; SHORTCUT_DUPLICATE
		 * is a plain key string.
		 */
		public static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
		
		public static final String ACTION_DEL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
		
		public static final String SHORTCUT_DUPLICATE = "duplicate";
	}
	
	public static class VALUE {
		
		/**
		 * 4,194,304 pixels, e.g. a 2048 x 2048 bitmap.
		 */
		public final static int MAX_BITMAP_PIXELS = 4194304;//1024*1024*4
	}
	
	public static class NETWORK {
		public final static String DISABLED = "DISABLED";

		public final static String WIFI = "WIFI";

		public final static String CTWAP = "CTWAP";

		public final static String CMWAP = "CMWAP";

		public final static String GPRS = "GPRS";
		
		public final static String  MOBILE= "MOBILE";
		
		public final static String UNIWAP="UNIWAP";

		public final static String OTHER = "OTHER";
	}
}
