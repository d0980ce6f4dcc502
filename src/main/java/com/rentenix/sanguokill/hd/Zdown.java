package com.rentenix.sanguokill.hd;

import android.content.Context;

/**
 * Offers a custom-feed ad's app for download (DisplayAdManager.downFrUrl).
 */
public class Zdown extends DisplayAdManager {

	public Zdown(Context context) {
		super(context);
	}
}
