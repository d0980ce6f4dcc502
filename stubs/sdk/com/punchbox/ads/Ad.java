// The stand-in's own base of the ChuKong (punchbox) OfferWallAd and InterstitialAd. The ad service is not
// rebuilt: a load is always received, and showing puts up a plain panel (stubs/sdk/standin) whose showing
// and closing the listener hears. Callbacks come on the main thread.
package com.punchbox.ads;

import android.app.Activity;
import android.content.Context;

import com.punchbox.listener.AdListener;

import standin.StandIn;

abstract class Ad
{
	final Context context;
	AdListener listener;

	Ad(Context context)
	{
		this.context = context;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		final AdListener l = listener;
		StandIn.onMain(new Runnable() {
			public void run() {
				l.onReceiveAd();
			}
		});
	}

	/** Shows the panel; scale is its width as a share of the screen's. */
	public void showFloatView(Activity activity, double scale, String adId)
	{
		final AdListener l = listener;
		show(activity, (int) (scale * activity.getResources().getDisplayMetrics().widthPixels), new Runnable() {
			public void run() {
				l.onPresentScreen();
			}
		}, new Runnable() {
			public void run() {
				l.onDismissScreen();
			}
		});
	}

	abstract void show(Activity activity, int width, Runnable shown, Runnable dismissed);
}
