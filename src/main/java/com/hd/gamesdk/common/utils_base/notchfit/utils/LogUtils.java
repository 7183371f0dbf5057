/*
 * Static info and error logging entry points with empty bodies, so calls produce no output.
 */
package com.hd.gamesdk.common.utils_base.notchfit.utils;

public class LogUtils {

    private static String TAG = "NotchFit";

    public LogUtils() {
    }

    public static void i(String msg) {
    }

    public static void e(String msg) {
    }
}
