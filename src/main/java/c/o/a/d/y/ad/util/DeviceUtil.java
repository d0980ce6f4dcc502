/*
 * Derives a single device identifier from DeviceInfo; as a side effect, it sets that class's
 * shared context.
 */
package c.o.a.d.y.ad.util;

import android.content.Context;
import android.text.TextUtils;

public final class DeviceUtil {

	/** IMEI；拿不到时（Android 10 起不给应用）用 ANDROID_ID */
	public static String getDeviceId(Context context) {
		DeviceInfo info = DeviceInfo.getInstance(context);
		String imei = info.getImei();
		// isEmpty covers both null and the empty string.
		return TextUtils.isEmpty(imei) ? info.getAndroidId() : imei;
	}
}
