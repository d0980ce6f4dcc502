package com.prisalio.android.sanguokill.payment.offer;

import android.os.Handler;
import android.os.Looper;

import com.fennelin.ecom.mads.InterstitialAdSwitchListener;

/**
 * YiSou interstitial events: once one is dismissed the next is loaded.
 */
class AdDismissListener implements InterstitialAdSwitchListener {

	@Override
	public void onReceiveAd() {
	}

	@Override
	public void onFailedToReceiveAd() {
	}

	@Override
	public void onClick() {
	}

	@Override
	public void onAdDismiss() {
		// Posted, so the switch finishes handling the dismiss before loadAd clears its adapter.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				YiSouOfferHandle.ad.loadAd();
			}
		});
	}

	@Override
	public void onShowAd() {
	}
}
