/*
 * A no-op handle whose constructor is private, so getInstance is the only way to obtain it. All
 * its methods are empty.
 */
package com.prisalio.android.sanguokill.payment.offer;

public class MobiSageOfferHandle implements OfferHandle {
	private static MobiSageOfferHandle instanct;

	private MobiSageOfferHandle() {
	}

	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	public static MobiSageOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new MobiSageOfferHandle();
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
	public void openVideoOffer() {
	}

	@Override
	public void openOffer() {
	}

	@Override
	public void fetchPoints() {
	}

	@Override
	public void spendPoints(int points) {
	}
}
