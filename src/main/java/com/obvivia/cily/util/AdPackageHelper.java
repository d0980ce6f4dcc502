/*
 * Stores the app id and key in PrefsStore, sends events to the ad server and fetches files over
 * HTTP. report builds a query of app id, event, ad id and package, each URL-encoded, and passes it
 * to get on a new thread. get and the file download share one private download that copies a 200
 * reply into any stream. The handlers for package added and removed and for the "sinstapp" install
 * request live here too.
 */
package com.obvivia.cily.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obvivia.cily.prefs.PrefsStore;

/**
 * 应用编号的存取、与广告服务器的通讯和安装统计
 */
public class AdPackageHelper {

	/** 广告服务器；设置了 server.base 时改用它 */
	private static final String SERVER = "http://api.cily.example";

	public static String readAppId(Context context) {
		return PrefsStore.getString(context, PrefsStore.KEY_APP_ID, null);
	}

	public static void saveAppId(String id, Context context) {
		PrefsStore.putValue(context, PrefsStore.KEY_APP_ID, id);
	}

	public static void saveAppKey(String key, Context context) {
		PrefsStore.putValue(context, PrefsStore.KEY_APP_KEY, key);
	}

	/**
	 * 设置了应用编号才能加载和展示广告
	 */
	public static boolean isReady(Context context) {
		// An empty id counts as unset, the same as null.
		return !TextUtils.isEmpty(readAppId(context));
	}

	public static void onPackageAdded(String packageName, Context context) {
		report(context, "install", "", packageName);
	}

	public static void onPackageRemoved(String packageName, Context context) {
		report(context, "uninstall", "", packageName);
	}

	/**
	 * "sinstapp"：安装下载好的 APK（extra "path"）
	 */
	public static void handleInstallIntent(Context context, Intent intent) {
		// Opens the system package installer on the downloaded file. NEW_TASK is needed because a
		// receiver's context is not an activity.
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(intent.getStringExtra("path"))),
				"application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
	}

	/**
	 * 向广告服务器报告一个事件（在后台线程）
	 */
	public static void report(Context context, String event, String adId, String packageName) {
		// encode turns a null app id into an empty value, so the report is still sent, e.g.
		// app_id=&event=show.
		final String path = "/cily/report?app_id=" + encode(readAppId(context)) + "&event=" + event
				+ "&ad_id=" + encode(adId) + "&package=" + encode(packageName);
		new Thread() {
			@Override
			public void run() {
				get(path);
			}
		}.start();
	}

	/**
	 * GET 广告服务器上的 path，失败时返回 null
	 */
	public static String get(String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The system property server.base, when it is set, replaces SERVER as the prefix. The body
		// is decoded with the platform's default charset.
		return download(System.getProperty("server.base", SERVER) + path, out) ? out.toString() : null;
	}

	public static boolean download(String url, File file) {
		try {
			// A failure to open the file also returns false, and the finally block closes the
			// stream even when the copy fails.
			OutputStream out = new FileOutputStream(file);
			try {
				return download(url, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	private static boolean download(String url, OutputStream out) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 returns false before anything is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[4096];
			// Copies in chunks of 4096 bytes until read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * URLEncoder would throw on null, so null is sent as an empty value.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
