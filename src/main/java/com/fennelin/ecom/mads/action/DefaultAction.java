package com.fennelin.ecom.mads.action;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Leaves the link to the web view.
 */
public class DefaultAction implements ActionHandler {
	@Override
	public boolean handle(Context context, Uri data, WebView webView) {
		return false;
	}
}
