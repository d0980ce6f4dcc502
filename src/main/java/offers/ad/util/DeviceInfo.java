/*
 * A singleton that reads device identifiers, network and screen data, and app details from Android
 * system services. It holds the application context, so an Activity passed to getInstance is not
 * retained. Reads of IMEI, IMSI and MAC are wrapped so that a thrown exception gives an empty
 * string. Language, time zone and CPU ABI are static methods and need no instance.
 */
package offers.ad.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 上报给积分墙的设备信息。读不到的项（无权限、无 SIM 卡）返回空串。
 */
public class DeviceInfo {

	private static DeviceInfo instance;

	private final Context context;

	private DeviceInfo(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Only the first caller's context is used; contexts passed in later calls are ignored.
	 */
	public static synchronized DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	/**
	 * IMEI，读不到时用 ANDROID_ID
	 */
	public String getDeviceId() {
		String imei = getImei();
		// TextUtils.isEmpty treats null and empty alike, so a missing IMEI, or one blocked by
		// permissions, selects ANDROID_ID instead.
		return TextUtils.isEmpty(imei) ? getAndroidId() : imei;
	}

	public String getImei() {
		try {
			return telephony().getDeviceId();
		} catch (Exception e) {
			// 新系统上普通应用无权读取
			return "";
		}
	}

	public String getImsi() {
		try {
			return telephony().getSubscriberId();
		} catch (Exception e) {
			return "";
		}
	}

	public String getMac() {
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getOperator() {
		return telephony().getNetworkOperator();
	}

	public int getScreenWidth() {
		// Sizes are in pixels from the application's display metrics, not in dp.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * WIFI、MOBILE 等；无网络时为空串
	 */
	public String getNetworkType() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	public String getAppVersion() {
		try {
			// A flags value of 0 asks only for basic package info. An unknown package gives an
			// empty string.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getTimeZone() {
		return TimeZone.getDefault().getID();
	}

	public static String getCpuAbi() {
		return Build.CPU_ABI;
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
