/*
 * Full-screen host for the offer wall: onCreate reads the page address from the "curl" extra set
 * by OfferWalls.showOfferWallActivity and loads it into an OfferWebView. A horizontal progress
 * dialog shows until loading reaches 100. Back presses are routed to the page's hideDetail script
 * while the web view reports a detail page shown, and handled normally otherwise.
 */
package y.s.d.y;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class OfferWallActivity extends Activity {

	private OfferWebView webView;

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String url = getIntent().getStringExtra("curl");

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		webView = new OfferWebView(this);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 dismisses the dialog; lower values only move the bar.
				if (newProgress == 100) {
					progressDialog.dismiss();
				} else {
					progressDialog.setProgress(newProgress);
				}
			}
		});
		webView.loadUrl(url);

		progressDialog.show();

		setContentView(webView);
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog does not outlive this activity's window.
		progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Returning true consumes the key so the activity stays open; only ACTION_DOWN is
				// tested, so the matching ACTION_UP goes on to super.
				if (webView.isDetailShown()) {
					webView.runJavaScript("Fennelin.util.hideDetail()");
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
