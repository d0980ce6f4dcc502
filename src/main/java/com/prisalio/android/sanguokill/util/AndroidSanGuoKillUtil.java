package com.prisalio.android.sanguokill.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/**
 * Device and network helpers for the game and its SDK bridges.
 */
public class AndroidSanGuoKillUtil {

	private static Activity activity;

	public static void init(Activity act) {
		activity = act;
	}

	/** The game's version code, from native. */
	public static native int nativeGetVersionCode();

	/** The distribution channel, from native. */
	public static native int nativeGetChannelID();

	/**
	 * Nothing in this build requests location updates, so when the activity pauses there is no
	 * provider left open to close.
	 */
	public static void closeLocationProvider() {
	}

	/** True for tablet-like screens (long side under 1.5 times the short side), which use the HD ids. */
	public static boolean isHDRatio() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		return longSide * 2 < shortSide * 3;
	}

	public static boolean isWifiState() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isRoot() {
		return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
	}

	/**
	 * POSTs param to url (plus "/" and methodName when one is given) and returns the reply body, or
	 * null on any error. Where the system property server.base is set, it replaces the URL's
	 * scheme, host and port.
	 */
	public static String sendPostRequest(String url, String methodName, String param) {
		String base = System.getProperty("server.base");
		if (base != null) {
			url = base + url.replaceFirst("^\\w+://[^/]+", "");
		}
		if (methodName != null) {
			url = url + "/" + methodName;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			out.write(param.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
