// Stand-in for the DianLe offer wall. The wall service is not rebuilt: the wall is a plain panel saying
// it is not available here, and the user's balance is kept in the app's prefs file "dianle_points"
// (0 at first). Queries and spends answer on the main thread; a spend beyond the balance fails.
package com.sanguokill;

import android.content.Context;

import standin.StandIn;

public class OfferWallManager
{
	private static final String POINTS = "dianle_points";

	public static void init(Context context, String appKey)
	{
	}

	public static void showOfferWall(Context context)
	{
		StandIn.showWall(context, "DianLe");
	}

	public static void getTotalPoints(Context context, final GTMListener listener)
	{
		final int points = StandIn.points(context, POINTS);
		StandIn.onMain(new Runnable() {
			public void run() {
				listener.gTMS("积分", points);
			}
		});
	}

	public static void spendPoints(Context context, int amount, final SMListener listener)
	{
		final int left = StandIn.spend(context, POINTS, amount);
		StandIn.onMain(new Runnable() {
			public void run() {
				if (left < 0) {
					listener.sMF("积分不足");
				} else {
					listener.sMS(left);
				}
			}
		});
	}
}
