package com.prisalio.android.sanguokill.payment.offer;

/**
 * All OfferHandle methods and the static init and onExit have empty bodies, so this handle does
 * nothing.
 */
public class Mobile7OfferHandle implements OfferHandle {
	private static Mobile7OfferHandle instanct;

	/**
	 * Creates the single instance on the first call and returns it afterwards.
	 */
	public static Mobile7OfferHandle getInstance() {
		if (instanct == null) {
			instanct = new Mobile7OfferHandle();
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
	public void openOffer() {
	}

	@Override
	public void openPopupOffer() {
	}

	@Override
	public void openVideoOffer() {
	}

	@Override
	public void fetchPoints() {
	}

	@Override
	public void spendPoints(int points) {
	}
}
