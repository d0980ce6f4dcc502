package com.fennelin.ecom.mads.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.fennelin.ecom.mads.settings.AdSettings;

import java.io.IOException;

/**
 * Sends the list of installed packages to the ad server, at most once a day.
 */
public class ScanAppUtil {

	private static final long DAY = 24 * 60 * 60 * 1000L;

	public static void UpLoadApp(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("fennelin_scan_app", Context.MODE_PRIVATE);
		final long today = System.currentTimeMillis() / DAY;
		if (prefs.getLong("day", -1) == today) {
			return;
		}
		StringBuilder apps = new StringBuilder();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			apps.append(apps.length() > 0 ? "," : "").append(info.packageName);
		}
		final String form = "apps=" + SDKUtils.encode(apps.toString());
		new Thread() {
			@Override
			public void run() {
				try {
					SDKUtils.request(AdSettings.SERVER + "/fennelin/apps", null, form);
					prefs.edit().putLong("day", today).commit();
				} catch (IOException e) {
					LogUtils.w("ScanAppUtil", e.toString());
				}
			}
		}.start();
	}
}
