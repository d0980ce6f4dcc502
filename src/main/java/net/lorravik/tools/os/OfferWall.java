/*
 * getInstance also runs AdClient.getInstance, so the SDK settings exist before the wall URL is
 * built. show opens a fullscreen dialog holding a JavaScript-enabled WebView on the wall page.
 * Dismissing that dialog refreshes the points. onAppExit dismisses an open wall, which triggers
 * the same refresh.
 */
package net.lorravik.tools.os;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.lorravik.tools.AdClient;

/**
 * 积分墙：服务器上的积分墙页面，关闭后刷新余额
 */
public class OfferWall {

	private static OfferWall instance;

	private final Context context;

	private Dialog wall;

	private OfferWall(Context context) {
		this.context = context;
	}

	public static synchronized OfferWall getInstance(Context context) {
		AdClient.getInstance(context);
		// The contexts are compared by identity, so a different Activity gets a new instance, and
		// the old one's wall is no longer reachable from here.
		if (instance == null || instance.context != context) {
			instance = new OfferWall(context);
		}
		return instance;
	}

	/** 应用启动：取一次余额 */
	public void onAppLaunch() {
		PointsManager.getInstance(context).refresh();
	}

	/** 应用退出：关闭积分墙 */
	public void onAppExit() {
		if (wall != null && wall.isShowing()) {
			wall.dismiss();
		}
	}

	/** 打开积分墙 */
	public void show() {
		WebView web = new WebView(context);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(AdClient.url("/wall", ""));
		wall = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		wall.setContentView(web);
		wall.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				PointsManager.getInstance(context).refresh();
			}
		});
		wall.show();
	}
}
