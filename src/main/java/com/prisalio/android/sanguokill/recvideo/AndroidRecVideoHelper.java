package com.prisalio.android.sanguokill.recvideo;

/**
 * Started with the game in SanGuoKillActivity.onCreate. This build has nothing of it to set up.
 */
public class AndroidRecVideoHelper {

	public static void init() {
	}
}
