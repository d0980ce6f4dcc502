/*
 * Drives an offer-wall SDK. init sets the app credentials, and openOffer shows the wall and then
 * asks for the balance. fetchPoints and spendPoints hand their results to BeiDuoGetListener and
 * BeiDuoReduceListener, and each of those is built with this handle.
 */
package com.prisalio.android.sanguokill.payment.offer;

import com.rentenix.sanguokill.dybeiduo.BeiduoPlatform;
import com.prisalio.android.sanguokill.SanGuoKillActivity;

public class BeiDuoOfferHandle implements OfferHandle {
	private static BeiDuoOfferHandle instanct;

	public static BeiDuoOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new BeiDuoOfferHandle();
		}
		return instanct;
	}

	public static void init() {
		BeiduoPlatform.setAppId(SanGuoKillActivity.getInstance(),
				"YOUR_BEIDUO_APP_ID",
				"YOUR_BEIDUO_APP_KEY");
	}

	public static void onExit() {
	}

	@Override
	public void loadOffer() {
	}

	@Override
	public void openOffer() {
		BeiduoPlatform.showOfferWall(SanGuoKillActivity.getInstance());
		// The balance query is issued as soon as showOfferWall returns.
		fetchPoints();
	}

	@Override
	public void openPopupOffer() {
	}

	@Override
	public void openVideoOffer() {
	}

	@Override
	public void fetchPoints() {
		BeiduoPlatform.getMoney(new BeiDuoGetListener(this));
	}

	@Override
	public void spendPoints(int points) {
		BeiduoPlatform.reduceMoney(points, new BeiDuoReduceListener(this));
	}

}
