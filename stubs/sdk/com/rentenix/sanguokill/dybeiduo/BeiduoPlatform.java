// Stand-in for the BeiDuo offer wall. The wall service is not rebuilt: the wall is a plain panel saying
// it is not available here, and the user's balance is kept in the app's prefs file "beiduo_points"
// (0 at first). Queries and spends answer on the main thread; a spend beyond the balance fails with
// error code 1, and any call before setAppId with error code 2.
package com.rentenix.sanguokill.dybeiduo;

import android.content.Context;

import com.rentenix.sanguokill.dybeiduo.listener.IGetListener;
import com.rentenix.sanguokill.dybeiduo.listener.IReduceListener;

import standin.StandIn;

public class BeiduoPlatform
{
	private static final String POINTS = "beiduo_points";
	private static Context context;

	public static void setAppId(Context ctx, String appId, String appKey)
	{
		context = ctx.getApplicationContext();
	}

	public static void showOfferWall(Context ctx)
	{
		StandIn.showWall(ctx, "BeiDuo");
	}

	public static void getMoney(final IGetListener listener)
	{
		final int points = context == null ? -1 : StandIn.points(context, POINTS);
		StandIn.onMain(new Runnable() {
			public void run() {
				if (points < 0) {
					listener.getFailed(2);
				} else {
					listener.getSuccess(points, "");
				}
			}
		});
	}

	public static void reduceMoney(int amount, final IReduceListener listener)
	{
		final int left = context == null ? -2 : StandIn.spend(context, POINTS, amount);
		StandIn.onMain(new Runnable() {
			public void run() {
				if (left < 0) {
					listener.reduceFailed(-left);
				} else {
					listener.reduceSuccess(left);
				}
			}
		});
	}
}
