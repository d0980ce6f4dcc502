/*
 * Fetches a URL over HttpURLConnection and returns the whole body as a UTF-8 string, with a
 * 5-second connect timeout and a 20-second read timeout. URL and network errors are printed and
 * turned into an empty-string result instead of being thrown. Once a connection has been opened,
 * the finally block disconnects it.
 */
package com.weltanix.net;

import com.weltanix.exception.DigException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpManager {

	// 请求方式 get
	private static final String GET_METHOD = "GET";
	// 连接超时
	private static final int CONNECT_TIMEOUT_MS = 5 * 1000;
	// 读取超时
	private static final int READ_TIMEOUT_MS = 20 * 1000;
	// 请求方式 post
	private static final String POST_METHOD = "POST";

	// 读取 url 返回的内容，出错时返回空串
	public static String download(String url, Parameters params, String token, String method) throws DigException {
		String json = "";
		HttpURLConnection conn = null;

		try {

			URL requestUrl = new URL(url);
			conn = (HttpURLConnection) requestUrl
					.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(READ_TIMEOUT_MS);
			// Only the exact string "POST" selects POST, so null, "post" or any other value falls
			// back to GET.
			conn.setRequestMethod(POST_METHOD.equals(method) ? POST_METHOD : GET_METHOD);

			conn.connect();

			InputStream in = conn.getInputStream();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			while (true) {
				int len = in.read(buffer);
				if (len == -1) {
					break;
				}
				baos.write(buffer, 0, len);
			}

			// Decoding once, after all chunks are collected, keeps intact any multi-byte UTF-8
			// character that straddles a 512-byte read boundary.
			json = new String(baos.toByteArray(), "UTF-8");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return json;
	}

}
