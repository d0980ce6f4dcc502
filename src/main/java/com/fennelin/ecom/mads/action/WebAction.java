/*
 * Opens the link's "url" parameter with an ACTION_VIEW intent and returns true, so the web view
 * does not load the link itself.
 */
package com.fennelin.ecom.mads.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Opens the link's landing page ("url") in the browser.
 */
public class WebAction implements ActionHandler {
	@Override
	public boolean handle(Context context, Uri data, WebView webView) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getQueryParameter("url")));
		// Lets a context that is not an activity start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
