/*
 * Runs on its own thread and fetches an ad for the stored app id. The reply is kept in PrefsStore
 * only when it is JSON with an image field. Success or failure is then reported to AdSdk on the
 * main thread.
 */
package com.obvivia.cily.task;

import java.net.URLEncoder;

import org.json.JSONObject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvivia.cily.AdSdk;
import com.obvivia.cily.prefs.PrefsStore;
import com.obvivia.cily.util.AdPackageHelper;

/**
 * 从广告服务器取一条插屏广告，存入 PrefsStore，在主线程通知加载结果
 */
public class AdLoadTask extends Thread {

	private final Context context;

	public AdLoadTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		boolean loaded = false;
		try {
			// With no app id stored, URLEncoder.encode throws on null, and the load counts as
			// failed.
			String body = AdPackageHelper.get("/cily/ad?app_id="
					+ URLEncoder.encode(AdPackageHelper.readAppId(context), "UTF-8"));
			if (body != null && new JSONObject(body).has("image")) {
				PrefsStore.putValue(context, PrefsStore.KEY_AD, body);
				loaded = true;
			}
		} catch (Exception e) {
			// 无广告或返回格式错误，按加载失败处理
		}
		// The anonymous Runnable needs a final copy of the outcome.
		final boolean result = loaded;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdSdk.getInstance(context).notifygetAdStatus(result);
			}
		});
	}
}
