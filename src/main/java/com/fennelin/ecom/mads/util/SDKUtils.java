package com.fennelin.ecom.mads.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennelin.ecom.mads.AdGlobals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The SDK's context, device facts, and the HTTP calls that every request goes through.
 */
public class SDKUtils {

	private static Context context;

	public static Context getContext() {
		return context;
	}

	/** Keeps the application context, for the SDK and for AdGlobals.appContext. */
	public static void setContext(Context c) {
		context = c.getApplicationContext();
		AdGlobals.appContext = context;
	}

	public static boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getDensityDpi() {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static String getUserAgent() {
		return System.getProperty("http.agent");
	}

	/** The URL to call: with server.base set, its scheme, host and port replace the URL's own. */
	public static String serverUrl(String url) {
		String base = System.getProperty("server.base");
		return base == null ? url : base + url.replaceFirst("^\\w+://[^/]+", "");
	}

	/**
	 * Sends a GET, or a form POST when form is not null, and returns the body of a 200 answer.
	 */
	public static InputStream open(String url, String userAgent, String form) throws IOException {
		return open(url, userAgent, "application/x-www-form-urlencoded", form == null ? null : form.getBytes("UTF-8"));
	}

	/**
	 * Sends a GET, or a POST of body as contentType when body is not null, and returns the body of
	 * a 200 answer.
	 */
	public static InputStream open(String url, String userAgent, String contentType, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		if (userAgent != null) {
			conn.setRequestProperty("User-Agent", userAgent);
		}
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
		}
		return conn.getInputStream();
	}

	public static String request(String url, String userAgent, String form) throws IOException {
		InputStream in = open(url, userAgent, form);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	public static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
