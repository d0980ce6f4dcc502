package com.rentenix.sanguokill.hd;

import android.content.Context;

/**
 * Offers a grid ad's app for download (DisplayAdManager.downFrUrl).
 */
public class down extends DisplayAdManager {

	public down(Context context) {
		super(context);
	}
}
