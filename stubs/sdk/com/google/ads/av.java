// Stand-in for the AdMob SDK's (renamed) event listener type that com.google.ads.aa implements.
package com.google.ads;

import android.webkit.WebView;

import java.util.HashMap;

public interface av
{
	void a(com.google.ads.internal.d host, HashMap<String, String> params, WebView webView);
}
