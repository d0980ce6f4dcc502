package com.rentenix.sanguokill.hd;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The DianRu offer wall: the wall page of the "type" extra (1: offers) in a WebView.
 */
public class DRActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(wallUrl());
		setContentView(webView);
	}

	String wallUrl() {
		return Bsce.rebase("http://api.dianru.example/api/sdk/dianru/wall?type=" + getIntent().getIntExtra("type", 1)
				+ "&package=" + getPackageName());
	}
}
