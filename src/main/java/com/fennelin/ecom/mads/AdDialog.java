/*
 * A dialog that shows an ad and, when dismissed, tells the ad's own listener, empties its layout,
 * detaches and destroys its web views, and stops the shared LocationFinder. It also picks a
 * default ad size from screen density and holds a counter that reports the first and the last
 * shown ad.
 */
package com.fennelin.ecom.mads;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.util.SDKUtils;

import java.util.ArrayList;

public class AdDialog extends Dialog {
	private Ad ad;
	private CountingAdListener listener;
	private ArrayList<AdWebView> webViews;
	private RelativeLayout layout;
	
	@Override
	public void dismiss() {
		super.dismiss();
		if (ad.getAdListener() != null) {
			ad.getAdListener().onAdDismiss(ad);
		}
		if(null != layout){
			layout.removeAllViews();
		}
		if (webViews != null) {
			for (AdWebView webView : webViews) {
				// Both listeners are cleared before destroy, so any later callback from a
				// destroyed view reaches no listener.
				webView.setAdClickListener(null);
				webView.setAdListener(null);
				webView.destroy();
			}
			webViews.clear();
			webViews=null;
			listener = null;
		}
		
		LocationFinder.getInstance().destroy();
	}

	
	private static class CountingAdListener implements AdListener {
		private int size;
		private int count;
		private AdDialogCallback callback;

		@Override
		public void onReceiveAd(Ad ad) {
		}

		@Override
		public void onFailedToReceiveAd(Ad ad) {
		}

		@Override
		public void onShowAd() {
			// With size 3, the third show calls onAllShown. With size 1, one show calls onAllShown
			// and then onFirstShown.
			count++;
			if (callback != null) {
				if (count == size) {
					callback.onAllShown();
				}
				if (count == 1) {
					callback.onFirstShown();
				}
			}
		}

		@Override
		public void onClick(Ad ad) {
		}

		@Override
		public void onAdDismiss(Ad ad) {
		}
	}

	private interface AdDialogCallback {
		void onAllShown();

		void onFirstShown();
	}
	
	public static int[] getDefaultSize(){
		int w = 300;
		int h = 250;
		// Example: 320 dpi meets XHIGH but not 400, which gives 600x500. Anything below HIGH keeps
		// 300x250.
		int screenDensity = SDKUtils.getDensityDpi();
		if (screenDensity >= DisplayMetrics.DENSITY_400) {
			w = 900;
			h = 750;
		} else if (screenDensity >= DisplayMetrics.DENSITY_XHIGH) {
			w = 600;
			h = 500;
		} else if (screenDensity >= DisplayMetrics.DENSITY_HIGH) {
			w = 450;
			h = 380;
		}
		return new int[]{w, h};
	}
	
	protected AdDialog(Context context, Ad ad) {
		super(context);
		this.ad = ad;
	}
}
