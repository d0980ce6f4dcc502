package com.fennelin.ecom.mads;

/**
 * Events of one ad, from its load to its dismissal.
 */
public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);

	/** The ad's page has loaded and is on screen. */
	void onShowAd();

	void onClick(Ad ad);

	void onAdDismiss(Ad ad);
}
