/*
 * Public entry point of the SDK. It is a lazily created singleton whose getInstance overloads also
 * record the app id, and optionally the key, through AdPackageHelper. Static setters forward
 * switches to AdController. load and show start AdLoadTask or AdShowTask only when
 * AdPackageHelper.isReady is true. A single static AdStatusListener, shared by every caller,
 * receives the load, show, click and close events passed in through the notify methods.
 */
package com.obvivia.cily;

import android.content.Context;

import com.obvivia.cily.prefs.PrefsStore;
import com.obvivia.cily.task.AdLoadTask;
import com.obvivia.cily.task.AdShowTask;
import com.obvivia.cily.util.AdPackageHelper;

/**
 * SDK调用接口
 * 
 */
public class AdSdk {

	public static boolean debug = false;

	private static AdSdk instance;

	/**
	 * 广告加载状态
	 */
	private boolean loaded;

	/**
	 * 广告状态监听
	 */
	private static AdStatusListener listener;
	
	/**
	 * 应用编号
	 */
	private static String appId;

	/**
	 * The first call reads the id from AdPackageHelper and caches it in the static field; a later
	 * getInstance with an id overwrites that cache.
	 */
	static String getAppID(Context context) {

		if (appId == null)
			appId = AdPackageHelper.readAppId(context);

		return appId;
	}

	/**
	 * Unlike getAppID, this reads the stored preference on every call and falls back to an empty
	 * string when nothing was saved.
	 */
	static String getStoredAppID(Context context) {
		return PrefsStore.getString(context, PrefsStore.KEY_APP_ID, "");
	}

	/**
	 * The context argument is not used; this only creates the singleton on first call.
	 */
	public static AdSdk getInstance(Context context) {
		if (instance == null) {
			instance = new AdSdk();
		}

		return instance;
	}

	public static AdSdk getInstance(Context context, String id) {

		if (instance == null) {
			instance = new AdSdk();
		}

		// The id is saved through the application context rather than the caller's context.
		Context appContext = context.getApplicationContext();
		appId = id;
		AdPackageHelper.saveAppId(id, appContext);

		return instance;
	}

	public static AdSdk getInstance(Context context, String id, String key) {

		if (instance == null) {
			instance = new AdSdk();
		}

		appId = id;
		AdPackageHelper.saveAppId(id, context);
		AdPackageHelper.saveAppKey(key, context);

		return instance;
	}

	public static void setDlm(Context cx, int dlm) {
		AdController.getInstance().setDlm(dlm, cx);
	}

	public static void showcst(Context cx, boolean state) {
		AdController.getInstance().setShowcst(state, cx);
	}

	public static void setAffirmagain(Context cx, boolean state) {
		AdController.getInstance().setAffirmagain(state, cx);
	}

	public static void hInstallApp(Context cx, boolean state) {
		AdController.getInstance().setHInstallApp(state, cx);
	}

	public static void setZoclbtn(Context cx, int state) {
		AdController.getInstance().setZoclbtn(state, cx);
	}

	public static void autoC(Context cx, boolean state) {
		AdController.getInstance().setAutoC(state, cx);
	}

	/**
	 * 设置时间（仅保存大于0的值）
	 * 
	 * @param context
	 * @param time
	 */
	public void setime(Context context, int time) {
		// Zero or negative values leave any earlier stored time in place.
		if (time > 0) {
			PrefsStore.putValue(context, PrefsStore.KEY_TIME, time);
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * 获取广告
	 * 
	 * @param context
	 */
	public void load(Context context) {

		if (AdPackageHelper.isReady(context)) {

			new AdLoadTask(context).start();
		}

	}

	/**
	 * 展示广告
	 * 
	 * @param context
	 */
	public void show(Context context) {

		if (AdPackageHelper.isReady(context)) {

			new AdShowTask(context).execute();
		}
	}

	/**
	 * 展示广告请求状态监听
	 * 
	 * @param listener
	 */
	public void setAdRequestListener(AdStatusListener listener) {
		// A null argument keeps the current listener; the field is static, so setting it on any
		// instance replaces it for all.
		if (listener != null) {
			AdSdk.listener = listener;
		}
	}

	public void notifygetAdStatus(boolean isLoaded) {

		if (listener != null) {
			// loaded is set only on success and only when a listener exists; a failure report does
			// not reset it to false.
			if (isLoaded) {
				this.loaded = isLoaded;
				listener.getAdStatusSucceed(isLoaded);
			} else {
				listener.getAdStatusFail(isLoaded);
			}
		}
	}

	public void notifyAdShowListener(boolean shown) {
		if (listener != null) {
			listener.showAdSucceed(shown);
		}
	}

	public void notifyAdClickedListener(boolean clicked) {
		if (listener != null) {
			listener.clickedAdNotify(clicked);
		}
	}

	public void notifyAdClosedListener(boolean closed) {
		if (listener != null) {
			listener.closeAdSucceed(closed);
		}
	}

}
