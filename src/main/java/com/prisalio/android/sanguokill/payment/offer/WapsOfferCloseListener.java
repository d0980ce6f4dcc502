package com.prisalio.android.sanguokill.payment.offer;

import com.rentenix.sanguokill.hd.OffersCloseListener;

/**
 * When the Waps wall closes, the points earned on it are fetched.
 */
class WapsOfferCloseListener implements OffersCloseListener {

	@Override
	public void onOffersClose() {
		WapsOfferHandle.getInstance().fetchPoints();
	}
}
