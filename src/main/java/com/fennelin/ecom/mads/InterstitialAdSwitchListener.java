package com.fennelin.ecom.mads;

/**
 * Events of the interstitial ad that an InterstitialAdSwitch loads and shows.
 */
public interface InterstitialAdSwitchListener {

	void onReceiveAd();

	void onFailedToReceiveAd();

	void onClick();

	void onAdDismiss();

	void onShowAd();
}
