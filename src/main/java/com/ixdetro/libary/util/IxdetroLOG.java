/*
 * Writes to android.util.Log under the fixed tag "ixdetro.libary", filtering each call by
 * comparing its level with a static threshold: a message is written when its level is at least
 * inited_level. e logs a full stack trace, while w, i and d prefix their message with the caller's
 * simple class name and a function name.
 */
package com.ixdetro.libary.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/** IxdetroLOG Log封装 */
public class IxdetroLOG {
    public static final int VERBOS = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARNING = 3;
    public static final int ERROR = 4;
    public static final int NONE = 5;
    /**
     * Private and assigned only here, so with VERBOS every check below passes; NONE would suppress
     * all four methods.
     */
    private static int inited_level = IxdetroLOG.VERBOS;

    public IxdetroLOG() {

    }

    public static void e(Throwable e) {
        if (ERROR >= inited_level) {
            StringWriter sw = new StringWriter();
            // Renders the whole stack trace into one string so a single Log.e call carries it.
            e.printStackTrace(new PrintWriter(sw));
            String err = sw.toString();
            Log.e("ixdetro.libary", err);
        }
    }

    /**
     * obj must be non-null whenever the level passes, because its class name is read; the same
     * holds for i and d.
     */
    public static void w(Object obj, String funcName, String msg) {
        if (WARNING >= inited_level)
            Log.w("ixdetro.libary", "[" + obj.getClass().getSimpleName() + "] <" + funcName + "> " + msg);
    }

    public static void i(Object obj, String funcName, String msg) {
        if (INFO >= inited_level)
            Log.i("ixdetro.libary", "[" + obj.getClass().getSimpleName() + "] <" + funcName + "> " + msg);
    }

    public static void d(Object obj, String funcName, String msg) {
        if (DEBUG >= inited_level)
            Log.d("ixdetro.libary", "[" + obj.getClass().getSimpleName() + "] <" + funcName + "> " + msg);
    }
}
