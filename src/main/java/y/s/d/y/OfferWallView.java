/*
 * Embeddable layout form of the offer wall: the constructor checks the publisher id, then loads
 * the view URL into an OfferWebView inside a full-size vertical LinearLayout. A progress dialog
 * shows until loading reaches 100. All three constructors forward to the one-argument form and
 * ignore XML attributes. Detaching from the window stops loading and dismisses the dialog.
 */
package y.s.d.y;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class OfferWallView extends RelativeLayout {
	private OfferWebView webView;

	ProgressDialog progressDialog;

	public OfferWallView(Context context, AttributeSet attrs, int defStyle) {
		this(context);
	}

	public OfferWallView(Context context, AttributeSet attrs) {
		this(context);
	}

	public OfferWallView(Context context) {
		super(context);

		// checkPublisherId throws before any child view is built when the id is missing or
		// malformed, so creating or inflating this view fails the same way.
		OfferWalls.checkPublisherId();
		String url = OfferUrls.getViewUrl();

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);

		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		// The cast throws ClassCastException when the view is created with a non-Activity context.
		webView = new OfferWebView((Activity) context);

		webView.loadUrl(url);

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progressDialog.dismiss();
				} else {
					progressDialog.setProgress(newProgress);
				}
			}
		});
		layout.addView(webView);
		this.addView(layout);
		progressDialog.show();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		webView.stopLoading();
		progressDialog.dismiss();
	}
}
