package com.prisalio.android.sanguokill.payment.offer;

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
		// Sent through the offer handler, so the switch finishes handling the dismiss before
		// loadAd clears its adapter.
		OfferManager.loadOffer(OfferManager.nativeGetYiSouID());
	}

	@Override
	public void onShowAd() {
	}
}
