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
  public final boolean onJsAlert(WebView webView, String paramString1, String paramString2, JsResult paramJsResult) {
    return super.onJsAlert(webView, paramString1, paramString2, paramJsResult);
  }

  @Override
  public final void onProgressChanged(WebView webView, int paramInt){
    super.onProgressChanged(webView, paramInt);
  }
}
