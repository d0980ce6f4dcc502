package com.fennelin.ecom.mads.action;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.fennelin.ecom.mads.util.ClickReporter;

/**
 * Only reports the click to the link's tracking address ("url"), opening nothing.
 */
public class ReportAction implements ActionHandler {
	@Override
	public boolean handle(Context context, Uri data, WebView webView) {
		new ClickReporter().execute(data.getQueryParameter("url"));
		return true;
	}
}
