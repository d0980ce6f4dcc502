/*
 * Carries an offer's advert, app, session and package ids, plus its integral and trial duration,
 * alongside a download. Being Serializable lets it travel as an Intent extra, and toString and
 * fromJson turn it into a JSON string and back. fromJson parses through DownloadParams, so a url
 * key in that JSON is read but dropped.
 */
package offers.wall.download.services;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

import offers.wall.model.DownloadParams;

/**
 * 随下载任务传递、安装后据以上报和计时的积分任务信息
 */
public class DownloadTaskExtra implements Serializable {

	private String advertId;
	private String appName;
	private String sessionId;
	private String packageName;
	private int integral;
	private long trialDuration;

	/**
	 * 清零积分和试用时长，之后再由调用者设置
	 */
	public void init() {
		// Only the two numbers are reset; the id and name fields keep whatever they held.
		integral = 0;
		trialDuration = 0;
	}

	/**
	 * 由 toString() 的 JSON 还原，格式有误时返回 null
	 */
	public static DownloadTaskExtra fromJson(String json) {
		DownloadParams params = DownloadParams.fromJson(json);
		if (params == null) {
			return null;
		}
		DownloadTaskExtra extra = new DownloadTaskExtra();
		extra.advertId = params.advertId;
		extra.appName = params.appName;
		extra.sessionId = params.sessionId;
		extra.packageName = params.packageName;
		extra.integral = params.integral;
		extra.trialDuration = params.trialDuration;
		return extra;
	}

	@Override
	public String toString() {
		try {
			// org.json drops a key whose value is null. A null id written here therefore comes
			// back from fromJson as an empty string, because optString supplies an empty string
			// for a missing key.
			return new JSONObject().put("advertId", advertId).put("appName", appName).put("sessionId", sessionId)
					.put("packageName", packageName).put("integral", integral).put("trialDuration", trialDuration)
					.toString();
		} catch (JSONException e) {
			return "{}";
		}
	}

	public String getAdvertId() {
		return advertId;
	}

	public void setAdvertId(String advertId) {
		this.advertId = advertId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public long getTrialDuration() {
		return trialDuration;
	}

	public void setTrialDuration(long trialDuration) {
		this.trialDuration = trialDuration;
	}
}
