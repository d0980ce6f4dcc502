package com.fennelin.ecom.mads.action;

import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Closes the window that shows the ad (the popup or the full-screen activity), as Back would.
 */
public class CloseAction implements ActionHandler {
	@Override
	public boolean handle(Context context, Uri data, WebView webView) {
		View root = webView.getRootView();
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return true;
	}
}
