/*
 * A stub handle: each OfferHandle method and both static hooks have empty bodies, so nothing is
 * shown or reported.
 */
package com.prisalio.android.sanguokill.payment.offer;

public class JuZiOfferHandle implements OfferHandle {
	private static JuZiOfferHandle instanct;

	/**
	 * Creates the single instance on the first call and reuses it afterwards.
	 */
	public static JuZiOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new JuZiOfferHandle();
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
		// 未接入
	}

	@Override
	public void fetchPoints() {
		// 未接入
	}

	@Override
	public void spendPoints(int points) {
		// 未接入
	}

}
