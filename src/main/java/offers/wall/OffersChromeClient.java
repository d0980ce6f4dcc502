/*
 * WebChromeClient for the wall's WebView; it keeps the owning OffersView and passes alerts and
 * progress changes straight to the default handling, so they behave as in a plain WebView.
 */
package offers.wall;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class OffersChromeClient extends WebChromeClient {
  final OffersView offersView;

  public OffersChromeClient(OffersView offersView) {
	  	this.offersView = offersView;
	}

@Override
  public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
    return super.onJsAlert(webView, url, message, result);
  }

  @Override
  public final void onProgressChanged(WebView webView, int newProgress){
    super.onProgressChanged(webView, newProgress);
  }
}
