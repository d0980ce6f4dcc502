// Stand-in for the kyview (AdView) interstitial. The ad service is not rebuilt: a request is always
// received, and the ad is a plain panel (stubs/sdk/standin); the listener hears received, display,
// click (a tap on the panel) and dismiss on the main thread.
package com.kyview.screen.interstitial;

import android.content.Context;

import com.kyview.AdViewInterface;

import standin.StandIn;

public class AdInstlManager
{
	private final Context context;
	private AdViewInterface listener;

	public AdInstlManager(Context context, String key)
	{
		this.context = context;
	}

	public void setAdViewInterface(AdViewInterface listener)
	{
		this.listener = listener;
	}

	public void requestAndshow()
	{
		final AdViewInterface l = listener;
		StandIn.onMain(new Runnable() {
			public void run() {
				l.onAdReceived();
			}
		});
		StandIn.showAd(context, "AdView", new Runnable() {
			public void run() {
				l.onAdDisplay();
			}
		}, new Runnable() {
			public void run() {
				l.onAdClick();
			}
		}, new Runnable() {
			public void run() {
				l.onAdDismiss();
			}
		});
	}
}
