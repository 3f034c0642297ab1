/*
 * Holds one process-wide debug flag, false until setDebug changes it.
 */
package com.ixdetro.libary.util;

public class LibaryBuildConfig {
	
	private static boolean debug = false;

	/**
	 * 返回是否为调试状态
	 * @return true 调试状态
	 */
	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean bDebug) {
		debug = bDebug;
	}
}
