/*
 * Base for parameter builders: subclasses write keys through put, and toString serializes the JSON
 * gathered so far.
 */
package c.o.a.d.y.ad.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发给广告服务器的参数：按字段名存成 JSON，toString 即请求体
 */
abstract class JsonParams {
	final JSONObject json = new JSONObject();

	/**
	 * Failures are swallowed, so a rejected value just leaves the key unset.
	 */
	final void put(String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			// 只有 NaN 和无穷大会被拒绝
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
