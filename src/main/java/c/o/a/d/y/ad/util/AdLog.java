/*
 * Sends debug messages to logcat under one fixed tag.
 */
package c.o.a.d.y.ad.util;

import android.util.Log;

public final class AdLog {
	public static void log(String msg) {
		Log.d("o2o.ad", msg);
	}
}
