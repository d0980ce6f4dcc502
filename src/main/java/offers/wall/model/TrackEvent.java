/*
 * Sets all fields in its constructor. The timestamp is taken in milliseconds when the object is
 * built, not when it is sent.
 */
package offers.wall.model;

/**
 * 积分墙事件：128 开始下载、129 下载完成、130 安装完成、131 安装上报、132 试用完成
 */
public class TrackEvent extends JsonModel {

	public TrackEvent(String appId, String deviceId, String advertId, String sessionId, int eventType) {
		values.put("appId", appId);
		values.put("deviceId", deviceId);
		values.put("advertId", advertId);
		values.put("sessionId", sessionId);
		values.put("eventType", eventType);
		values.put("timestamp", System.currentTimeMillis());
	}
}
