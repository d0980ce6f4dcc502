/*
 * A WebView with JavaScript and DOM storage on, exposing a bridge object to page scripts under the
 * name OfferWalls. It also holds a flag for whether a detail view is shown, which onRefresh
 * clears.
 */
package y.s.d.y;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示积分墙页面的 WebView，页面经 JavaScriptInterface（JS 名 OfferWalls）调用本地功能
 */
@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
public class OfferWebView extends WebView {

	private volatile boolean detailShown;

	public OfferWebView(Activity activity) {
		super(activity);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient());
		addJavascriptInterface(new JavaScriptInterface(activity, this), "OfferWalls");
	}

	public void runJavaScript(String script) {
		// Runs a script in the current page by loading it as a javascript: URL. Like other WebView
		// calls, it belongs on the UI thread, which is why DownloadManager2 posts it through a
		// main-looper handler.
		loadUrl("javascript:" + script);
	}

	public boolean isDetailShown() {
		return detailShown;
	}

	public void setDetailShown(boolean detailShown) {
		this.detailShown = detailShown;
	}

	/**
	 * 页面刷新后回到列表
	 */
	public void onRefresh() {
		detailShown = false;
	}
}
