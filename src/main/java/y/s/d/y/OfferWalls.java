/*
 * Static entry points for the host app: stores and validates the publisher id, opens the offer
 * wall as a dialog or an activity, and forwards points and listener calls to CurrencyManager.
 * Loading the class adds a console log listener and installs a CrashHandler wrapping the default
 * uncaught-exception handler in place at that moment. setPublisherId must run before either show
 * method or OfferWallView, since checkPublisherId throws otherwise. All state is static and shared
 * by every caller.
 */
package y.s.d.y;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import y.s.d.y.c.ConsoleLogListener;
import y.s.d.y.c.CrashHandler;
import y.s.d.y.currency.CurrencyManager;
import y.s.d.y.currency.PointsChangeListener;
import y.s.d.y.util.Logger;

/**
 * 
 * 与Offer平台交互核心类，处理打开offer墙，offer积分等操作
 * 
 */
public class OfferWalls {
	static {
		// Runs once, when the class is first initialised; CrashHandler is given the handler that
		// was the default before it.
		Logger.addLoggerListener(new ConsoleLogListener());
		Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		CrashHandler handler = new CrashHandler(defaultUncaughtExceptionHandler);
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	private static String publisherId;

	private static EarnPointsListener earnPointsListener;

	/**
	 * 获取发行商Id
	 * 
	 * @return publisherId
	 */
	public static String getPublisherId() {
		return publisherId;
	}

	/**
	 * 根据后台提供的id设置发行商Id
	 * 
	 * @param publisherId
	 *            发行商Id
	 */
	public static void setPublisherId(String publisherId) {
		OfferWalls.publisherId = publisherId;
	}

	/**
	 * 显示offer墙窗口
	 * 
	 * @param context
	 *            需要传入一个context
	 */
	public static void showOfferWallDialog(Context context) {
		checkPublisherId();
		// Order matters: a bad id throws first, while a null context or missing permission returns
		// silently with only a log line.
		if (!isContextValid(context)) {
			return;
		}
		if (!hasRequiredPermissions(context)) {
			return;
		}
		new OfferWallDialog(context, OfferUrls.getDialogUrl()).show();
	}

	/**
	 * 显示offer墙全屏
	 */
	public static void showOfferWallActivity(Context context) {
		checkPublisherId();
		if (!isContextValid(context)) {
			return;
		}
		if (!hasRequiredPermissions(context)) {
			Logger.e("OfferWalls", "Setting permission by manual");
			return;
		}
		Intent intent = new Intent(context,OfferWallActivity.class);
 		intent.putExtra("curl", OfferUrls.getActivityUrl());
		context.startActivity(intent);
	}

	/**
	 * 验证发行商ID输入是否正确
	 */
	protected static void checkPublisherId() {
		if (getPublisherId() == null || "".equals(getPublisherId())) {
			// A null or empty id throws NullPointerException. The pattern needs digits, an
			// underscore, then digits: "123_45" passes, while "123" or "12_ab" throws
			// IllegalArgumentException.
			throw new NullPointerException("Invoke OfferWalls。setPublisherId()");
		} else if (!publisherId.matches("^\\d{1,}_\\d{1,}$")) {
			throw new IllegalArgumentException("publisherId format error");
		}
	}

	/**
	 * 设置offer积分变化接口。
	 * 
	 * @param listener
	 *            积分变化接口
	 */
	public static void setPointsChangeListener(Context context, PointsChangeListener listener) {
		if (!isContextValid(context)) {
			return;
		}
		// A null listener is logged and ignored rather than clearing the current one;
		// removePointsChangeListener does the clearing.
		if (listener == null) {
			Logger.e("OfferWalls", "listener must not be null");
			return;
		}
		CurrencyManager.getInstance(context).setPointsChangeListener(listener);
	}

	/**
	 * 删除接口的积分变化接口
	 */
	public static void removePointsChangeListener(Context context) {
		if (!isContextValid(context)) {
			return;
		}
		CurrencyManager.getInstance(context).removePointsChangeListener();
	}

	public static EarnPointsListener getEarnPointsListener() {
		return earnPointsListener;
	}

	public static void setEarnPointsListener(EarnPointsListener earnPointsListener) {
		OfferWalls.earnPointsListener = earnPointsListener;
	}

	/**
	 * 获取积分名称。
	 * 
	 * @return 积分名称
	 */
	public static String getCurrencyName(Context context) {
		if (!isContextValid(context)) {
			// A null context returns the default name without touching CurrencyManager.
			return "积分";
		}
		return CurrencyManager.getInstance(context).getCurrencyName();
	}

	/**
	 * 增加积分
	 * 
	 * @param points
	 *            待增加积分
	 * @return 是否成功
	 */
	public static boolean addPoints(Context context, int points) {
		// Unlike the listener and name methods, the points methods pass the context straight to
		// CurrencyManager.getInstance without a null check.
		return CurrencyManager.getInstance(context).addPoints(points);
	}

	/**
	 * 扣除积分
	 * 
	 * @param points
	 *            待扣除积分
	 * @return 是否成功
	 */
	public static boolean subPoints(Context context, int points) {
		return CurrencyManager.getInstance(context).subPoints(points);
	}

	/**
	 * 获取当前积分
	 */
	public static int getPoints(Context context) {
		return CurrencyManager.getInstance(context).getPoints();
	}

	private static boolean isContextValid(Context context) {
		if (context == null) {
			Logger.e("OfferWalls", "Context can't be null");
			return false;
		} else {
			return true;
		}
	}

	private static boolean hasRequiredPermissions(Context context) {
		// Every permission is checked even after one fails, so each missing permission is logged.
		// The result is true only when none of the five is denied.
		boolean hasPermissions = true;
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();

		if (packageManager.checkPermission(Manifest.permission.INTERNET, packageName) == PackageManager.PERMISSION_DENIED) {
			hasPermissions = false;
			Logger.e("OfferWalls", "Set permission " + Manifest.permission.INTERNET);
		}

		if (packageManager.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, packageName) == PackageManager.PERMISSION_DENIED) {
			hasPermissions = false;
			Logger.e("OfferWalls", "Set permission " + Manifest.permission.ACCESS_NETWORK_STATE);
		}

		if (packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName) == PackageManager.PERMISSION_DENIED) {
			hasPermissions = false;
			Logger.e("OfferWalls", "Set permission " + Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, packageName) == PackageManager.PERMISSION_DENIED) {
			hasPermissions = false;
			Logger.e("OfferWalls", "Set permission " + Manifest.permission.READ_PHONE_STATE);
		}

		if (packageManager.checkPermission(Manifest.permission.ACCESS_WIFI_STATE, packageName) == PackageManager.PERMISSION_DENIED) {
			hasPermissions = false;
			Logger.e("OfferWalls", "Set permission " + Manifest.permission.ACCESS_WIFI_STATE);
		}
		return hasPermissions;
	}
}
