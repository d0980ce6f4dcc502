/*
 * Static helpers that start the system installer for an APK file, launch or look up installed
 * apps, and cache the current network type for server requests.
 */
package y.s.d.y.util;

import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * 安装、启动、查询应用，以及当前网络状态
 */
public class PackageUtils {

	/**
	 * Stays "unknown" until updateNetworkState runs; OfferUrls sends it when fetching settings.
	 */
	private static String networkState = "unknown";

	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK is needed because the context passed in may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			Logger.w("PackageUtils", "no launcher activity in " + packageName);
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 记下当前网络类型（wifi、mobile 或 none），随服务器设置的请求发出
	 */
	public static void updateNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Example: a connected network whose type name is "WIFI" is stored as "wifi", while no
		// active network or an unconnected one gives "none".
		networkState = info == null || !info.isConnected() ? "none" : info.getTypeName().toLowerCase();
	}

	public static String getNetworkState() {
		return networkState;
	}
}
