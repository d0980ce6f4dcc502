/*
 * Stores the app id and other host strings in the private preferences file offers_ad, separate
 * from the wall's offers_wall file. Writes use commit, so they reach disk before the call returns.
 */
package offers.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 积分墙的本地设置：应用编号和宿主传入的附加数据
 */
public class DeviceUtil {

	private static final String KEY_APP_ID = "appId";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("offers_ad", Context.MODE_PRIVATE);
	}

	public static void setAppId(Context context, String appId) {
		putString(context, KEY_APP_ID, appId);
	}

	public static String getAppId(Context context) {
		// An app id that was never set reads as an empty string.
		return getString(context, KEY_APP_ID, "");
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}
}
