package com.fennelin.ecom.mads.util;

import android.util.Log;

/**
 * The SDK's log: debug lines only after setTestLogLevel, the others always.
 */
public class LogUtils {

	private static volatile boolean debug = false;

	public static boolean isDebug() {
		return debug;
	}

	/** Turns on the debug lines, for testing an integration. */
	public static void setTestLogLevel() {
		debug = true;
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}
}
