/*
 * Takes the app id from DeviceUtil's stored value, which is empty if never set. Takes the device
 * id from DeviceInfo, which is the IMEI or, failing that, ANDROID_ID.
 */
package offers.wall.util;

import android.content.Context;

import offers.ad.util.DeviceInfo;
import offers.ad.util.DeviceUtil;
import offers.wall.model.TrackEvent;

/**
 * 以本应用和本机的编号生成事件
 */
public class TrackEventFactory {

	public static TrackEvent create(Context context, String advertId, String sessionId, int eventType) {
		return new TrackEvent(DeviceUtil.getAppId(context), DeviceInfo.getInstance(context).getDeviceId(),
				advertId, sessionId, eventType);
	}
}
