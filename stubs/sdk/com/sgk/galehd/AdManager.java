// Stand-in for the KuGuo ad SDK. The ad service is not rebuilt: once initialised, an ad of any type is a
// plain panel (stubs/sdk/standin) with a close button.
package com.sgk.galehd;

import android.content.Context;

import standin.StandIn;

public class AdManager
{
	private static AdManager instance;
	private final Context context;
	private String appKey;

	private AdManager(Context context)
	{
		this.context = context;
	}

	public static synchronized AdManager getInstance(Context context)
	{
		if (instance == null) {
			instance = new AdManager(context);
		}
		return instance;
	}

	public void initAd(String key, String channel)
	{
		appKey = key;
	}

	public void showAdByType(int type)
	{
		if (appKey != null) {
			StandIn.showAd(context, "KuGuo", null, null, null);
		}
	}
}
