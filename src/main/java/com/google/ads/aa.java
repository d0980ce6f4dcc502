package com.google.ads;

import android.webkit.WebView;

import java.util.HashMap;

// Listener that ignores the event.
public class aa
  implements av
{
  /**
   * Ignores host, params and web view; every call does nothing.
   */
  @Override
  public void a(com.google.ads.internal.d host, HashMap<String, String> params, WebView webView)
  {
  }
}
