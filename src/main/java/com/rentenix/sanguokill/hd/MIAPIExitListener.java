/*
 * Forwards showAd to the MiApiConnect singleton; the constructor keeps nothing, and only showAd's
 * context is used.
 */
package com.rentenix.sanguokill.hd;

import android.content.Context;

/**
 * Shows the exit ad for MiApiConnect.showExitAd.
 */
public class MIAPIExitListener {

	public MIAPIExitListener(Context context) {
	}

	public void showAd(Context context, MPExitListener listener) {
		MiApiConnect.getMiapiConnectInstance().showMiApiExitAd(context, listener);
	}
}
