/*
 * Static logging entry points that take a tag and a message; enableLogging stores its argument in
 * a single static flag shared by every caller.
 */
package com.rentenix.sanguokill.hd;

// Logging calls are accepted but produce no output.
public class AdLogger {
	private static boolean showLog = true;

	public static void enableLogging(boolean showLog) {
		AdLogger.showLog = showLog;
	}

	public static void i(String tag, String message) {
	}

	public static void e(String tag, String message) {
	}

	public static void w(String tag, String message) {
	}

	public static void d(String tag, String message) {
	}

	public static void v(String tag, String message) {
	}
}
