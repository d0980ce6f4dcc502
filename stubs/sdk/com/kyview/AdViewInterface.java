// Stand-in for the kyview (AdView) interstitial listener that the game's AdViewInstlListener implements
// (set with AdInstlManager.setAdViewInterface; the name is the stand-in's own): ad received, failed,
// displayed, clicked and dismissed.
package com.kyview;

public interface AdViewInterface
{
	void onAdReceived();

	void onAdFailed(String reason);

	void onAdDisplay();

	void onAdClick();

	void onAdDismiss();
}
