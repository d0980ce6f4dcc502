/*
 * All OfferHandle methods and the static init and onExit are empty, so using this handle has no
 * effect.
 */
package com.prisalio.android.sanguokill.payment.offer;

public class ImmobOfferHandle implements OfferHandle {
	private static ImmobOfferHandle instanct;

	/**
	 * Creates the single instance on the first call and returns it after that.
	 */
	public static ImmobOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new ImmobOfferHandle();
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
