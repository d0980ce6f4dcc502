/*
 * Builds wall page URLs and server requests. Every request passes through url(), so setting the
 * server.base system property sends all traffic to another scheme, host and port while keeping
 * path and query. get() opens the connection with 10-second timeouts, requires HTTP 200 and
 * returns the body as UTF-8 text. getServerSettings flattens a JSON object reply into a string
 * map.
 */
package y.s.d.y;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import y.s.d.y.util.PackageUtils;

/**
 * 积分墙服务器的地址和请求；设置了 server.base 时改用它的协议、主机和端口
 */
public class OfferUrls {

	private static final String SERVER = "http://wall.ysdy.example";

	public static String getActivityUrl() {
		return getWallUrl("activity");
	}

	public static String getDialogUrl() {
		return getWallUrl("dialog");
	}

	public static String getViewUrl() {
		return getWallUrl("view");
	}

	private static String getWallUrl(String mode) {
		return url(SERVER + "/ysdy/wall?pid=" + OfferWalls.getPublisherId() + "&mode=" + mode);
	}

	/**
	 * 服务器给这个应用的设置
	 */
	public static Map<String, String> getServerSettings(Context context) throws IOException, JSONException {
		// The net value is whatever PackageUtils.updateNetworkState last cached, or "unknown" if
		// it never ran. A reply that is not a JSON object throws JSONException.
		JSONObject settings = new JSONObject(get(SERVER + "/ysdy/settings?pid=" + OfferWalls.getPublisherId()
				+ "&pn=" + URLEncoder.encode(context.getPackageName(), "UTF-8") + "&net=" + PackageUtils.getNetworkState()));
		Map<String, String> result = new HashMap<String, String>();
		for (Iterator<String> keys = settings.keys(); keys.hasNext();) {
			String key = keys.next();
			result.put(key, settings.getString(key));
		}
		return result;
	}

	public static String url(String url) {
		String base = System.getProperty("server.base");
		return base == null ? url : base + url.replaceFirst("^\\w+://[^/]+", "");
	}

	public static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url(url)).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn;
	}

	/**
	 * GET url，返回响应的正文
	 */
	public static String get(String url) throws IOException {
		HttpURLConnection conn = open(url);
		// Any status other than 200 fails the call, with the code and URL in the message.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
