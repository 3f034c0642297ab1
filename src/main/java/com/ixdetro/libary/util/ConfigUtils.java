/*
 * Reads app and device facts for other code: locale language and country, manifest meta-data
 * values, version code and name, and a device identifier. Most getters catch exceptions, log them
 * through IxdetroLOG and return a default (null, 0 or "none") instead of throwing. getUniqueID
 * prefers the telephony device id and falls back to an uppercase hex MD5 digest of the Wi-Fi MAC
 * address, or an empty string.
 */
package com.ixdetro.libary.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public class ConfigUtils {

	private ConfigUtils() {
		super();
	}
	
	/**
	 * 获取语言信息
	 */
	public static String getLanguage() {
		String ret = null;
		try {
			//zh-CN
			ret = Locale.getDefault().getLanguage();
		} catch (Exception e) {
			IxdetroLOG.e(e);
		}
		return ret;
	}
	
	/**
	 * 获取当前国家信息
	 */
	public static String getCountry() {
		String ret = null;
		try {
			ret = Locale.getDefault().getCountry();
		} catch (Exception e) {
			IxdetroLOG.e(e);
		}
		return ret;
	}

	/**
	 * 获取当前应用的UMENG_CHANNEL地址
	 */
	public static String getUMChannel(Context context) {
		String ret = null;
		try {
			// Reads the UMENG_CHANNEL entry, with the same "null"-text behaviour that getMetaData
			// has for a missing key.
			ret = getMetaData(context, "UMENG_CHANNEL");
		} catch (Exception e) {
			IxdetroLOG.e(e);
		}
		return ret;
	}
	
	/**
	 * 获取当前应用的m=metaDataName地址
	 */
	public static String getMetaData(Context context, String metaDataName) {
		String ret = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);

			// String.valueOf turns a missing key into the text "null" and a number such as 5 into
			// "5"; an absent meta-data bundle throws instead and leaves ret null.
			ret = String.valueOf(appInfo.metaData.get(metaDataName));
		} catch (Exception e) {
			IxdetroLOG.e(e);
		}
		return ret;
	}

    /**
     * 根据applicationId得到当前的versionCode
     */
    public static int getVersionCode(Context context) {
        int ret = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            ret = info.versionCode;
        } catch (Exception e) {
            IxdetroLOG.e(e);
        }
        return ret;
    }

	/**
	 * 根据applicationId得到当前的versionName
	 */
	public static String getVersionName(Context context) {
		// Starts as "none", so a failed lookup returns that text, while a package without a
		// versionName returns null.
		String ret = "none";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
			ret = info.versionName;
		} catch (Exception e) {
			IxdetroLOG.e(e);
		}
		return ret;
	}

	/**
	 * 根据相应的规则得到设备的唯一标识
	 * @param ctx
	 */
	public static String getUniqueID(Context ctx) {
		String macused = "";
		
		//get device_id
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// If this throws, e.g. from a missing permission or a null manager, macused keeps ""
			// (not null), so the method returns "" without trying the MAC.
			macused = tm.getDeviceId();			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ( macused != null ) {
			return macused;
		}
		// Reached only when getDeviceId returned null.
		macused = "";
		
		//get mac address
		try {
			WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// A null MAC makes digest fail inside its own try and return "", so the result is
			// empty rather than an exception.
			macused = digest(info.getMacAddress());
		} catch (Exception e) {
			// fall back to an empty id
		}	
		
		return macused;
	}
        
	private static String digest(String in)
    {
    	String result = "";
		
    	try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // BigInteger drops leading zero digits, so the hex text can be shorter than 32
            // characters; getBytes uses the platform charset.
            result = new BigInteger (1, md.digest(in.getBytes())).toString(16).toUpperCase();			
		} catch (Exception e) {
            // fall back to an empty digest
		}
    	
        return result;
    }
}
