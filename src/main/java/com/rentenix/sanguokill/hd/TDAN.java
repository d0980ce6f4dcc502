package com.rentenix.sanguokill.hd;

import android.view.View;

/**
 * Receives the banner view that DisplayAdManager built; called on a background thread.
 */
public interface TDAN {

	void getDisplayAdResponse(View adView);
}
