package com.weltanix.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps the application context and tells whether a network is connected.
 */
public class NetStateManager {

	private static Context context;

	public NetStateManager(Context context) {
		NetStateManager.context = context.getApplicationContext();
	}

	/** False while no NetStateManager has been made. */
	public static boolean isNetworkAvailable() {
		if (context == null) {
			return false;
		}
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
