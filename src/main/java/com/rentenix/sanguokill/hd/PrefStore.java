package com.rentenix.sanguokill.hd;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of the MiApi SDK. A long never written reads 1111111111, the value
 * the offer wall tests for "started, not finished" (e.g. a download's dFinishTime).
 */
public class PrefStore {

	private final SharedPreferences prefs;

	public PrefStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public long getLong(String key) {
		return prefs.getLong(key, 1111111111L);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	/** The stored string, or null. */
	public String getValue(String key) {
		return prefs.getString(key, null);
	}

	public void putValue(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
