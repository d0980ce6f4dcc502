/*
 * Web ad and landing page, with JavaScript on and an AdWebViewClient bound to the activity and to
 * this view.
 */
package c.o.a.d.y.ad.view;

import android.app.Activity;
import android.webkit.WebView;

import o2o.ad.AdWebViewClient;

/**
 * 网页广告和落地页；页面里的 o2o:// 指令由 AdWebViewClient 执行
 */
public final class AdWebView extends AdContent {
	public final WebView webView;

	public AdWebView(Activity activity) {
		super(activity);
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AdWebViewClient(activity, this));
		addContent(webView);
	}

	/** 打开广告的网页 */
	public void loadContent() {
		// A payload must be set first, because a null payload throws here.
		webView.loadUrl(getPayload().getRequestUrl());
	}
}
