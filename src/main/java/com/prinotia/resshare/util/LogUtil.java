/*
 * Thin wrappers over android.util.Log. The Object overloads use the owner's simple class name as
 * the tag.
 */
package com.prinotia.resshare.util;

import android.util.Log;

/**
 * The app's log.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into "null" instead of passing null to Log.
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(Object owner, String msg) {
        i(owner.getClass().getSimpleName(), msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Object owner, String funcName, String msg) {
        // For example, e(this, "load", "x") called from a class named MainActivity logs tag
        // MainActivity with "<load> x".
        e(owner.getClass().getSimpleName(), "<" + funcName + "> " + msg);
    }
}
