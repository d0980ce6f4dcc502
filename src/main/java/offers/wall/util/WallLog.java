/*
 * Sends info and debug messages to logcat, all under one fixed tag.
 */
package offers.wall.util;

import android.util.Log;

/**
 * 积分墙日志
 */
public class WallLog {

	private static final String TAG = "OffersWall";

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void debug(String message) {
		Log.d(TAG, message);
	}
}
