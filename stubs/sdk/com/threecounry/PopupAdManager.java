// Stand-in for the JuKu popup ad SDK. The ad service is not rebuilt: once initialised, a popup is a plain
// panel (stubs/sdk/standin) with a close button.
package com.threecounry;

import android.content.Context;

import standin.StandIn;

public class PopupAdManager
{
	private static String appKey;

	public static void init(Context context, String key, boolean testMode)
	{
		appKey = key;
	}

	public static void showPopupAd(Context context)
	{
		if (appKey != null) {
			StandIn.showAd(context, "JuKu", null, null, null);
		}
	}
}
