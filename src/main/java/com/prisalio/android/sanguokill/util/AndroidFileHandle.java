package com.prisalio.android.sanguokill.util;

/**
 * Started with the game in SanGuoKillActivity.onCreate. This build has nothing of it to set up.
 */
public class AndroidFileHandle {

	public static void init() {
	}
}
