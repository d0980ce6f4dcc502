// Stand-in for the DianRu offer-wall SDK's points calls (its wall is the app's own DRActivity). The
// service is not rebuilt: the user's balance is kept in the app's prefs file "dianru_points" (0 at
// first); queries and spends answer on the main thread, and a spend beyond the balance fails.
package com.dianru.sdk;

import android.content.Context;

import standin.StandIn;

public class DRSdk
{
	public static void initialize(Context context, boolean debug, String userId)
	{
	}

	public static void getScore(Context context, final DRScoreInterface listener)
	{
		final int points = StandIn.points(context, "dianru_points");
		StandIn.onMain(new Runnable() {
			public void run() {
				listener.scoreResultCallback(points);
			}
		});
	}

	public static void spendScore(int amount, Context context, final DRScoreInterface listener)
	{
		final boolean spent = StandIn.spend(context, "dianru_points", amount) >= 0;
		StandIn.onMain(new Runnable() {
			public void run() {
				listener.spendScoreCallback(spent);
			}
		});
	}
}
