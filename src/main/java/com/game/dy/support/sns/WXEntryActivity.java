/*
 * Passes the WeChat response intent to DYWeixinHandle's api, if that api has been set, and then
 * closes at once.
 */
package com.game.dy.support.sns;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信的回应从这里进来（清单里以应用包名下的 wxapi.WXEntryActivity 为别名），交给 DYWeixinHandle。
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DYWeixinHandle.api != null) {
			DYWeixinHandle.api.handleIntent(getIntent(), new DYWeixinHandle.WXEventHandler());
		}
		// Reached on both paths, so the activity never stays on screen.
		finish();
	}
}
