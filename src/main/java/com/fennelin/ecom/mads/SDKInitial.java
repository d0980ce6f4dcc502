/*
 * Both initializers call ScanAppUtil.UpLoadApp. The second also stores a process-wide channel id,
 * which the next call replaces and which the one-argument form leaves unchanged.
 */
package com.fennelin.ecom.mads;

import android.content.Context;

import com.fennelin.ecom.mads.util.ScanAppUtil;

public class SDKInitial {
	private static String channelId;

	public static void initialize(Context context) {
		ScanAppUtil.UpLoadApp(context);
	}

	public static void initialize(Context context, String channelId) {
		ScanAppUtil.UpLoadApp(context);
		SDKInitial.channelId = channelId;
	}

	public static String getChannelID() {
		// Returns an empty string, not null, when no channel id has been stored.
		return channelId == null ? "" : channelId;
	}
}
