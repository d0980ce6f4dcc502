/*
 * Adds the fields that ad requests and logs share, and nests the device parameters as their JSON
 * object.
 */
package c.o.a.d.y.ad.model;

/**
 * 广告请求和日志共有的参数
 */
abstract class AdParams extends JsonParams {

	public void setDeviceId(String deviceId) {
		put("device_id", deviceId);
	}

	public void setSource(String source) {
		put("source", source);
	}

	public void setTimestamp(long timestamp) {
		put("timestamp", timestamp);
	}

	public void setDeviceParams(DeviceParams deviceParams) {
		// A null deviceParams throws NullPointerException here.
		put("device_params", deviceParams.json);
	}
}
