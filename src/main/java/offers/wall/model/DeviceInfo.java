/*
 * Collects device fields into the inherited ordered map, with each setter writing one fixed key.
 * Keys enter the map in the order their setters are first called; setting a key again changes its
 * value but keeps its place. Setters that are never called leave their key out entirely.
 * TrackRequest embeds this object's map itself, not a copy, so later setter calls still show up in
 * the request.
 */
package offers.wall.model;

/**
 * 设备信息，TrackRequest 的 deviceInfo 项
 */
public class DeviceInfo extends JsonModel {

	public void setImei(String imei) {
		values.put("imei", imei);
	}

	public void setBrand(String brand) {
		values.put("brand", brand);
	}

	public void setImsi(String imsi) {
		values.put("imsi", imsi);
	}

	public void setMac(String mac) {
		values.put("mac", mac);
	}

	public void setAndroidId(String androidId) {
		values.put("androidId", androidId);
	}

	public void setOperator(String operator) {
		values.put("operator", operator);
	}

	public void setScreenWidth(int screenWidth) {
		values.put("screenWidth", screenWidth);
	}

	public void setScreenHeight(int screenHeight) {
		values.put("screenHeight", screenHeight);
	}

	public void setNetworkType(String networkType) {
		values.put("networkType", networkType);
	}

	public void setModel(String model) {
		values.put("model", model);
	}

	public void setLanguage(String language) {
		values.put("language", language);
	}

	public void setOsVersion(String osVersion) {
		values.put("osVersion", osVersion);
	}

	public void setPlatform(String platform) {
		values.put("platform", platform);
	}

	public void setSdkVersion(String sdkVersion) {
		values.put("sdkVersion", sdkVersion);
	}

	public void setAppVersion(String appVersion) {
		values.put("appVersion", appVersion);
	}

	public void setTimeZone(String timeZone) {
		values.put("timeZone", timeZone);
	}

	public void setCpuAbi(String cpuAbi) {
		values.put("cpuAbi", cpuAbi);
	}

	public void setChannel(String channel) {
		values.put("channel", channel);
	}
}
