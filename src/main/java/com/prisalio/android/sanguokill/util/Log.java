package com.prisalio.android.sanguokill.util;

/**
 * The game's log: debug, info and plain prints all go to logcat.
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void print(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
