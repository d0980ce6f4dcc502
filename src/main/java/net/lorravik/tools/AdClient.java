/*
 * getInstance stores the application context that settings() reads. init saves the app id, secret
 * and test flag there. url builds each request address from server.base or SERVER, and fetch does
 * a blocking GET that it parses as JSON. get runs fetch on a new thread and posts the result to
 * the main thread. report sends an event through get with no reply.
 */
package net.lorravik.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * SDK 入口：保存应用编号和密钥，并负责与广告服务器的通讯
 */
public class AdClient {

	/** 广告服务器；设置了 server.base 时改用它 */
	private static final String SERVER = "http://api.lorravik.example";

	/** 服务器应答，在主线程回调；失败时为 null */
	public interface Reply {
		void onReply(JSONObject json);
	}

	private static AdClient instance;

	private static Context context;

	public static synchronized AdClient getInstance(Context ctx) {
		// Each call replaces the context, and the application context is kept rather than the
		// caller's.
		context = ctx.getApplicationContext();
		if (instance == null) {
			instance = new AdClient();
		}
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
		settings().edit().putString("app_id", appId).putString("app_secret", appSecret)
				.putBoolean("test_mode", testMode).commit();
	}

	/** SDK 的设置；还没有 getInstance 时为 null */
	public static SharedPreferences settings() {
		return context == null ? null : context.getSharedPreferences("lorravik", Context.MODE_PRIVATE);
	}

	/** 服务器上 path 的地址，带上应用编号 */
	public static String url(String path, String query) {
		// settings() is null until getInstance has run, so url and fetch need it called first.
		String appId = settings().getString("app_id", "");
		try {
			appId = URLEncoder.encode(appId, "UTF-8");
		} catch (Exception e) {
		}
		// For example, app id abc, path /wall and an empty query give the base plus
		// "/lorravik/wall?app_id=abc"; a query q=1 appends "&q=1".
		return System.getProperty("server.base", SERVER) + "/lorravik" + path + "?app_id=" + appId
				+ (query.length() == 0 ? "" : "&" + query);
	}

	/** GET 服务器上的 path，得到 JSON 应答；失败时为 null。不在主线程调用 */
	public static JSONObject fetch(String path, String query) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url(path, query)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			// The bytes are decoded with the platform default charset; a body that is not JSON
			// throws and returns null.
			return new JSONObject(out.toString());
		} catch (Exception e) {
			return null;
		}
	}

	/** 在后台 fetch，把应答交给主线程的 reply */
	public static void get(final String path, final String query, final Reply reply) {
		new Thread() {
			@Override
			public void run() {
				final JSONObject json = fetch(path, query);
				// The reply is posted to the main thread even when fetch failed, so onReply then
				// receives null.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// report passes no reply, so its result is dropped here.
						if (reply != null) {
							reply.onReply(json);
						}
					}
				});
			}
		}.start();
	}

	/** 报告展示、点击、播放完成等事件 */
	public static void report(String event, String id) {
		get("/report", "event=" + event + "&id=" + id, null);
	}
}
