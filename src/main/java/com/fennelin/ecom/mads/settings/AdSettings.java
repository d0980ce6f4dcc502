package com.fennelin.ecom.mads.settings;

/**
 * Settings that the ad server sends and the SDK's own server address.
 */
public class AdSettings {

	/** The Fennelin ad server; SDKUtils.serverUrl points it elsewhere when server.base is set. */
	public static final String SERVER = "http://mads.fennelin.example";

	/** How long a full-screen ad stays, in seconds ("cis"). */
	private static volatile int duration = 5;

	public static void setDuration(int seconds) {
		duration = seconds;
	}

	public static int getDuration() {
		return duration;
	}
}
