/*
 * Wraps android.util.Log with a default tag; error output is always written, while debug and
 * warning output obey a flag.
 */
package com.hd.gamesdk.common.utils_base.utils;

import android.util.Log;

/**
 * SDK日志，调试模式下输出 d / debug_w
 */
public class LogUtils {
    private static final String TAG = "HDSDK";
    /**
     * Starts true, so debug output appears until setDebugLogModel(false) is called.
     */
    private static boolean debug = true;

    public static void setDebugLogModel(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Passes the exception as the throwable so its stack trace is logged.
     */
    public static void e(Exception e) {
        Log.e(TAG, e.toString(), e);
    }

    public static void debug_w(String tag, String msg) {
        if (debug) {
            Log.w(tag, msg);
        }
    }
}
