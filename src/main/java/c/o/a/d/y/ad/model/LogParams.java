/*
 * Log parameters that serialize either as a JSON body or as a form body.
 */
package c.o.a.d.y.ad.model;

import java.net.URLEncoder;
import java.util.Iterator;

/**
 * 展示、点击和拍摄记录的日志；toString 为 JSON，toParams 为表单
 */
public final class LogParams extends AdParams {

	public void setLogType(int logType) {
		put("log_type", logType);
	}

	public void setAdvertId(String advertId) {
		put("advert_id", advertId);
	}

	public void setUrl(String url) {
		put("url", url);
	}

	/** 表单编码：每个字段一项，设备参数为一项 JSON */
	public String toParams() {
		// Each key becomes key=value, and the pairs are joined by &. Only values are encoded, and
		// nested JSON is encoded as its JSON text. Pair order follows JSONObject key iteration.
		StringBuilder form = new StringBuilder();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			if (form.length() > 0) {
				form.append('&');
			}
			// The one-argument encode uses the platform default charset.
			form.append(key).append('=').append(URLEncoder.encode(String.valueOf(json.opt(key))));
		}
		return form.toString();
	}
}
