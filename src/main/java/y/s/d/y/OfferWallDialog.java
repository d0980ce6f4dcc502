/*
 * A dialog without a title bar whose whole content is an OfferWebView loading the given URL. The
 * context must be an Activity or the cast throws.
 */
package y.s.d.y;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 窗口形式的积分墙
 */
public class OfferWallDialog extends Dialog {

	public OfferWallDialog(Context context, String url) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		OfferWebView webView = new OfferWebView((Activity) context);
		webView.loadUrl(url);
		setContentView(webView);
	}
}
