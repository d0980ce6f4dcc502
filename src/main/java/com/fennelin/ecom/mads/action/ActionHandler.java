package com.fennelin.ecom.mads.action;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

/**
 * What a tapped link in an ad does. Returns true when the link was handled, false to let the web
 * view open it.
 */
public interface ActionHandler {

	boolean handle(Context context, Uri data, WebView webView);
}
