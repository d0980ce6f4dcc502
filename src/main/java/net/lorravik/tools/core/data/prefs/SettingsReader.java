/*
 * Reads through AdClient.settings(), so before any AdClient.getInstance every key returns def.
 */
package net.lorravik.tools.core.data.prefs;

import android.content.SharedPreferences;

import net.lorravik.tools.AdClient;

/**
 * 读取 SDK 的设置：有保存的值就返回它，否则返回给定的默认值
 */
public class SettingsReader {

	public static String read(String key, String def) {
		SharedPreferences settings = AdClient.settings();
		return settings == null ? def : settings.getString(key, def);
	}
}
