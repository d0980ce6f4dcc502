/*
 * Setters fill the ordered map. setDeviceInfo stores that DeviceInfo's map itself, which becomes a
 * nested JSON object when toString runs.
 */
package offers.wall.model;

/**
 * 交给积分墙页面的初始化数据
 */
public class TrackRequest extends JsonModel {

	public void setAppId(String appId) {
		values.put("appId", appId);
	}

	public void setTimestamp(long timestamp) {
		values.put("timestamp", timestamp);
	}

	public void setDeviceId(String deviceId) {
		values.put("deviceId", deviceId);
	}

	public void setExtraData(String extraData) {
		values.put("extraData", extraData);
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		values.put("deviceInfo", deviceInfo.values);
	}
}
