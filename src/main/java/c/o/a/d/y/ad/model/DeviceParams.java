/*
 * Collects device fields into JSON under fixed snake_case keys, for nesting in requests and logs
 * through AdParams.setDeviceParams. Each setter writes one key, and calling it again overwrites
 * the earlier value.
 */
package c.o.a.d.y.ad.model;

/**
 * 请求和日志带上的设备参数
 */
public final class DeviceParams extends JsonParams {

	public void setImei(String imei) {
		// A null value removes the key, as JSONObject.put does with null.
		put("imei", imei);
	}

	public void setAndroidId(String androidId) {
		put("android_id", androidId);
	}

	public void setMacAddress(String macAddress) {
		put("mac_address", macAddress);
	}

	public void setOs(String os) {
		put("os", os);
	}

	public void setSdkVersion(String sdkVersion) {
		put("sdk_version", sdkVersion);
	}

	public void setBrand(String brand) {
		put("brand", brand);
	}

	public void setOsVersion(String osVersion) {
		put("os_version", osVersion);
	}

	public void setAppId(String appId) {
		put("app_id", appId);
	}

	public void setAppVersion(String appVersion) {
		put("app_version", appVersion);
	}

	public void setNetworkType(String networkType) {
		put("network_type", networkType);
	}

	public void setTimeZone(String timeZone) {
		put("time_zone", timeZone);
	}

	public void setNetworkOperator(String networkOperator) {
		put("network_operator", networkOperator);
	}

	public void setSerial(String serial) {
		put("serial", serial);
	}

	public void setBootTime(long bootTime) {
		put("boot_time", bootTime);
	}

	public void setScreenWidth(int screenWidth) {
		put("screen_width", screenWidth);
	}

	public void setScreenHeight(int screenHeight) {
		put("screen_height", screenHeight);
	}

	public void setDensity(float density) {
		// JSONObject rejects a NaN or infinite density, and put drops it without any error.
		put("density", density);
	}

	public void setDpi(int dpi) {
		put("dpi", dpi);
	}

	public void setModel(String model) {
		put("model", model);
	}

	public void setCarrier(String carrier) {
		put("carrier", carrier);
	}

	public void setLanguage(String language) {
		put("language", language);
	}

	public void setCpuAbi(String cpuAbi) {
		put("cpu_abi", cpuAbi);
	}

	public void setRomVersion(String romVersion) {
		put("rom_version", romVersion);
	}
}
