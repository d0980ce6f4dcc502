package com.fennelin.ecom.mads;

/**
 * An ad that loads in the background and reports to its listener.
 */
public interface Ad {

	boolean isReady();

	void loadAd();

	void stopLoading();

	void setAdListener(AdListener adListener);

	AdListener getAdListener();
}
