/*
 * A do-nothing OfferHandle: getInstance lazily creates the singleton that OfferManager returns for
 * WeiQian's ID, while init, onExit and every request method are empty, so requests routed here end
 * without effect or points callback.
 */
package com.prisalio.android.sanguokill.payment.offer;

public class WeiQianOfferHandle implements OfferHandle {

	private static WeiQianOfferHandle instanct;

	public static WeiQianOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new WeiQianOfferHandle();
		}
		return instanct;
	}

	public static void init() {
	}

	public static void onExit() {

	}

	@Override
	public void loadOffer() {

	}

	@Override
	public void openPopupOffer() {
	}

	@Override
	public void openOffer() {
	}

	@Override
	public void openVideoOffer() {

	}

	@Override
	public void fetchPoints() {

	}

	@Override
	public void spendPoints(int amount) {

	}

}
