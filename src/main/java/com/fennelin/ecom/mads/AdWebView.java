package com.fennelin.ecom.mads;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennelin.ecom.mads.action.ActionFactory;

/**
 * Shows an ad's HTML. Its listener hears onShowAd once each loaded page has finished. A tapped
 * link goes to the click listener (to be charged) and then to the action that its "part" and
 * "type" parameters name.
 */
public class AdWebView extends WebView {

	public interface AdClickListener {
		void onClick(String url);
	}

	private AdClickListener adClickListener;
	private AdListener adListener;
	private boolean shown;

	public AdWebView(Context context) {
		super(context);
		setWebViewClient(new AdWebViewClient());
	}

	public void setAdClickListener(AdClickListener adClickListener) {
		this.adClickListener = adClickListener;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		shown = false;
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	private static int parse(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private class AdWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!shown && adListener != null) {
				shown = true;
				adListener.onShowAd();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (adClickListener != null) {
				adClickListener.onClick(url);
			}
			Uri uri = Uri.parse(url);
			return ActionFactory.createHandler(parse(uri.getQueryParameter("part")), parse(uri.getQueryParameter("type")))
					.handle(getContext(), uri, AdWebView.this);
		}
	}
}
