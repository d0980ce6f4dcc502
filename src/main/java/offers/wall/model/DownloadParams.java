/*
 * Parses a download instruction's JSON into public fields. Missing keys take empty strings or 0
 * from the opt getters, so only text that is not a JSON object gives null; a null string also ends
 * in the catch and gives null.
 */
package offers.wall.model;

import org.json.JSONObject;

/**
 * 页面下载指令的参数
 */
public class DownloadParams {

	public String url;
	public String advertId;
	public String appName;
	public String sessionId;
	public String packageName;
	public int integral;
	public long trialDuration;

	/**
	 * 解析 JSON，格式有误时返回 null
	 */
	public static DownloadParams fromJson(String json) {
		try {
			JSONObject object = new JSONObject(json);
			DownloadParams params = new DownloadParams();
			params.url = object.optString("url");
			params.advertId = object.optString("advertId");
			params.appName = object.optString("appName");
			params.sessionId = object.optString("sessionId");
			params.packageName = object.optString("packageName");
			params.integral = object.optInt("integral");
			params.trialDuration = object.optLong("trialDuration");
			return params;
		} catch (Exception e) {
			return null;
		}
	}
}
