/*
 * Reads and writes the SDK's values in the private SharedPreferences file "cily". Every write uses
 * commit, so the value is on disk before putValue returns.
 */
package com.obvivia.cily.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储
 */
public class PrefsStore {

	public static final String KEY_APP_ID = "app_id";

	public static final String KEY_APP_KEY = "app_key";

	/** 广告自动关闭时间（秒） */
	public static final String KEY_TIME = "time";

	/** 最近一次加载到的广告（JSON） */
	public static final String KEY_AD = "ad";

	/**
	 * The file is looked up on each call instead of being cached, so any Context of the app
	 * reaches the same file.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("cily", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	public static int getInt(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	public static void putValue(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void putValue(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
