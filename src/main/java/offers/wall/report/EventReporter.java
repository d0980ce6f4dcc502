/*
 * Each report call starts its own thread, which POSTs the given JSON text as UTF-8 to the event
 * url after passing it through serverUrl. An HTTP 200 reply calls the callback if one is set.
 * Other codes do nothing, and an IOException is only logged.
 */
package offers.wall.report;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import offers.wall.util.WallLog;

/**
 * 把事件（JSON）POST 给积分墙的事件服务器，在后台线程
 */
public class EventReporter {

	/** 事件服务器；设置了 server.base 时改用它 */
	private static final String EVENT_URL = "http://ad.offers.example/offerwall/event";

	private ResultCallback callback;

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public void report(final String event) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(EVENT_URL)).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json");
					OutputStream out = conn.getOutputStream();
					out.write(event.getBytes("UTF-8"));
					out.close();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && callback != null) {
						callback.onComplete();
					}
				} catch (IOException e) {
					WallLog.info("事件上报失败：" + e);
				}
			}
		}.start();
	}

	/**
	 * 设置了 server.base 时，把 url 的协议、主机和端口换成它
	 */
	public static String serverUrl(String url) {
		String base = System.getProperty("server.base");
		// The regex strips the leading scheme, the :// and the host with any port, keeping the
		// /offerwall/event path, which is appended to base. A trailing slash in base would
		// therefore double the slash.
		return base == null ? url : base + url.replaceFirst("^\\w+://[^/]+", "");
	}
}
