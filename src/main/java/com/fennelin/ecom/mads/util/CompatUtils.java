package com.fennelin.ecom.mads.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Checks of the platform version, and the app, screen, device and network facts that ad requests
 * carry.
 */
public class CompatUtils {

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/** The device and app, e.g. "Android 15; Pixel; com.example.game 1.2", sent as the User-Agent. */
	public static String getDeviceInfo(Context context) {
		return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; " + getPackageName(context) + " "
				+ getAppVersionName(context);
	}

	/** The app's version name, or "" when it has none. */
	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** The screen's diagonal in inches. */
	public static double getScreenSizeInches(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
	}

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The device's ANDROID_ID, or null. */
	public static String getAlternateDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** An id made once for this install and kept. */
	public static String getFallbackDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("fennelin_device", Context.MODE_PRIVATE);
		String id = prefs.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id", id).commit();
		}
		return id;
	}

	/** The active network's ConnectivityManager type, or -1 with no network. */
	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? -1 : info.getType();
	}

	/** The active network's TelephonyManager network type, or 0 (unknown). */
	public static int getNetworkSubType(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? 0 : info.getSubtype();
	}

	/** The network operator's MCC and MNC, e.g. "46000". */
	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? null : tm.getNetworkOperator();
	}

	/** The GSM cell id, or -1 when it is unknown or may not be read. */
	public static int getCellId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			CellLocation cell = tm == null ? null : tm.getCellLocation();
			return cell instanceof GsmCellLocation ? ((GsmCellLocation) cell).getCid() : -1;
		} catch (SecurityException e) {
			return -1;
		}
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
