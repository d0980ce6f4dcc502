package com.prisalio.android.sanguokill.gamecenter;

/**
 * Follows the game activity's life. The Xiaomi game center is set up once by XiaoMiApplication,
 * so this build has nothing to start, pause or resume here.
 */
public class AndroidGameCenterHelper {

	public static void init() {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}
}
