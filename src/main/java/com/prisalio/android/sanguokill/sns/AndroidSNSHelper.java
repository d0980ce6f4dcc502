package com.prisalio.android.sanguokill.sns;

/**
 * Started with the game in SanGuoKillActivity.onCreate. This build has nothing of it to set up.
 */
public class AndroidSNSHelper {

	public static void init() {
	}
}
