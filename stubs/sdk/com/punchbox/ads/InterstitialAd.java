// Stand-in for the ChuKong (punchbox) interstitial: a plain panel with a close button.
package com.punchbox.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import standin.StandIn;

public class InterstitialAd extends Ad
{
	public InterstitialAd(Context context)
	{
		super(context);
	}

	/** Accepted; the stand-in's panel always closes with its button. */
	public void setCloseMode(int mode)
	{
	}

	/** Accepted; the stand-in's panel stays until it is closed. */
	public void setDisplayTime(int seconds)
	{
	}

	void show(Activity activity, int width, Runnable shown, Runnable dismissed)
	{
		StandIn.showPanel(activity, "ChuKong", null, width, ViewGroup.LayoutParams.WRAP_CONTENT, shown, null,
				dismissed);
	}
}
