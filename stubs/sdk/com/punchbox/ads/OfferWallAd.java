// Stand-in for the ChuKong (punchbox) offer wall: the wall is a plain panel saying it is not available
// here, and the user's balance is kept in the app's prefs file "punchbox_points" (0 at first).
package com.punchbox.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import standin.StandIn;

public class OfferWallAd extends Ad
{
	public OfferWallAd(Context context)
	{
		super(context);
	}

	void show(Activity activity, int width, Runnable shown, Runnable dismissed)
	{
		StandIn.showPanel(activity, "ChuKong", StandIn.NO_WALL, width,
				ViewGroup.LayoutParams.WRAP_CONTENT, shown, null, dismissed);
	}

	public long queryPoints()
	{
		return StandIn.points(context, "punchbox_points");
	}
}
