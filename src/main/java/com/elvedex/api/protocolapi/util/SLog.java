/*
 * Wraps android.util.Log. Verbose, debug, info and warning output is written only while a static
 * debug flag is on, but both error overloads always log; enbaleDebug changes the flag for every
 * caller in the process.
 */
package com.elvedex.api.protocolapi.util;

import android.util.Log;

public class SLog {

    /**
     * Starts true, so the gated levels log until enbaleDebug(false) is called.
     */
    private static boolean isDebug = true;

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /**
     * 是否开启Debug 模式
     *
     */
    public static void enbaleDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean getDebugMode(){
        return isDebug;
    }
}
