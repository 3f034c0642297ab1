package com.ixdetro.libary.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	/**
	 * 功能：时间戳转换为时间 参数： milliseconds: 毫秒，精确到毫秒(与 System.currentTimeMillis() 返回值格式相同)，为0时使用当前时间
	 * dateFormat: 时间格式
	 * @param milliseconds
	 * @param dateFormat
	 * @return
	*/
	@SuppressLint("SimpleDateFormat")
	public static String TransfData(long milliseconds, String dateFormat) {
		SimpleDateFormat simpledateformat = new SimpleDateFormat(dateFormat);
		
		// 0 means "now"; other values are epoch milliseconds.
		if (milliseconds == 0)
			return simpledateformat.format(new Date().getTime());
		else
			return simpledateformat.format(milliseconds);
	}

}
