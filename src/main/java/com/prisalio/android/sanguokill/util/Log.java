package com.prisalio.android.sanguokill.util;

/**
 * The game's log: debug, info ("a") and plain prints all go to logcat.
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void a(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void print(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
