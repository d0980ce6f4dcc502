package com.fennelin.ecom.mads;

/**
 * Events of the banners that an AdSwitchLayout rotates.
 */
public interface AdSwitchListener {

	void onReceiveAd();

	void onClick();

	void onShowAd();
}
