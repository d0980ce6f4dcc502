/*
 * Every method, from init and onExit to the six OfferHandle operations, is empty, so this handle
 * neither shows offers nor reports points.
 */
package com.prisalio.android.sanguokill.payment.offer;

public class LanJingKeOfferHandle implements OfferHandle {
	private static LanJingKeOfferHandle instanct;

	/**
	 * Creates the single instance on the first call; later calls return it.
	 */
	public static LanJingKeOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new LanJingKeOfferHandle();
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
		// 未接入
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
