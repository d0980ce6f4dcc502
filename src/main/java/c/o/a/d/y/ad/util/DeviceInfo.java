/*
 * Reads device and app details from Android services for request and log parameters. One shared
 * instance exists. Each getInstance call replaces the static context with the given application
 * context, and every reader here, static or not, goes through that context. The static readers
 * that use it therefore need getInstance to have run first.
 */
package c.o.a.d.y.ad.util;

import java.util.Locale;
import java.util.TimeZone;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 请求和日志带上的设备信息；拿不到的一项为空，不抛异常
 */
public final class DeviceInfo {
	private static DeviceInfo instance;
	/**
	 * Shared by all readers; null until getInstance runs.
	 */
	private static Context context;
	/**
	 * Null until setAppId is called.
	 */
	private String appId;

	public static synchronized DeviceInfo getInstance(Context ctx) {
		// Storing the application context rather than the caller's context avoids holding an
		// activity. Each call overwrites it.
		context = ctx.getApplicationContext();
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static DisplayMetrics metrics() {
		return context.getResources().getDisplayMetrics();
	}

	public String getImei() {
		try {
			// A denied permission gives an empty string, which DeviceUtil treats the same as no
			// IMEI.
			return telephony().getDeviceId();
		} catch (SecurityException e) {
			// Android 10 起设备号不给应用
			return "";
		}
	}

	public String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getMacAddress() {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	/** 广告位的应用编号 (AdView 创建时给出) */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppVersion() {
		try {
			// The versionName of this app's own package, or empty if the lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getNetworkType() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// With no active network, the type is the literal string none.
		return info == null ? "none" : info.getTypeName();
	}

	public String getTimeZone() {
		return TimeZone.getDefault().getID();
	}

	public int getScreenWidth() {
		return metrics().widthPixels;
	}

	public int getScreenHeight() {
		return metrics().heightPixels;
	}

	public float getDensity() {
		return metrics().density;
	}

	public int getDpi() {
		return metrics().densityDpi;
	}

	public String getCarrier() {
		return telephony().getNetworkOperatorName();
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public String getCpuAbi() {
		return Build.CPU_ABI;
	}

	public String getRomVersion() {
		return Build.DISPLAY;
	}

	public static String getNetworkOperator() {
		return telephony().getNetworkOperator();
	}

	public static String getSerial() {
		return Build.SERIAL;
	}

	/** 开机时刻（秒） */
	public static long getBootTime() {
		// Wall-clock time minus uptime, in seconds. Example: now at 1,000,000,000 ms with 400,000
		// ms of uptime gives 999,600.
		return (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000;
	}
}
