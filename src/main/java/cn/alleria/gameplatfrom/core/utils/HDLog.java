/*
 * Logs under one tag. d and i print only after setDebug(true), while both e methods always print.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.util.Log;

/**
 * 日志
 */
public class HDLog {
	private static final String TAG = "HDSDK";
	private static boolean debug = false;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void d(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (debug) {
			Log.i(TAG, msg);
		}
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(Exception e) {
		// String.valueOf turns a null exception message into the text "null".
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
