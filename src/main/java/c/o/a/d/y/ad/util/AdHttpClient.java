/*
 * Posts a byte body with 10-second connect and read timeouts and returns the response text only on
 * HTTP 200. Any other status, or an IOException, leaves the default FAILURE result with a null
 * body. IO errors are also logged.
 */
package c.o.a.d.y.ad.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向广告服务器 POST；设置了 server.base 时改用它的协议、主机和端口
 */
public final class AdHttpClient {

	public static AdHttpResponse post(String url, byte[] body) {
		String base = System.getProperty("server.base");
		if (base != null) url = base + url.replaceFirst("^\\w+://[^/]+", "");
		AdHttpResponse response = new AdHttpResponse();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			// 广告请求和日志是 JSON，拍摄记录是表单
			conn.setRequestProperty("Content-Type", body.length > 0 && body[0] == '{'
					? "application/json" : "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				InputStream in = conn.getInputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
				in.close();
				// Decoded as UTF-8 whatever charset the response declares.
				response.body = bytes.toString("UTF-8");
				response.type = AdHttpResponse.Type.SUCCESS;
			}
		} catch (IOException e) {
			AdLog.log("post failed--" + e);
		}
		return response;
	}
}
