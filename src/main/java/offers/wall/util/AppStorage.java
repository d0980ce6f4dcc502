/*
 * Keeps string values in the private preferences file offers_wall. get returns null for an absent
 * key, and put and remove commit to disk before returning.
 */
package offers.wall.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 积分任务的本地记录：包名对应下载信息，试用计时标记
 */
public class AppStorage {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("offers_wall", Context.MODE_PRIVATE);
	}

	public static String get(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void put(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
