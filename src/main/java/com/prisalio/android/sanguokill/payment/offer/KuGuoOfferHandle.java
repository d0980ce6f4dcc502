/*
 * Shows popup ads through the SDK's AdManager singleton, which it looks up with the current
 * activity. init sets it up with an app key and a channel string, and openPopupOffer asks for ad
 * type 4. The remaining operations do nothing.
 */
package com.prisalio.android.sanguokill.payment.offer;

import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.sgk.galehd.AdManager;

public class KuGuoOfferHandle implements OfferHandle {

	private static KuGuoOfferHandle instanct;

	/**
	 * Creates the single instance on the first call and returns that object from then on.
	 */
	public static KuGuoOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new KuGuoOfferHandle();
		}
		return instanct;
	}

	public static void init() {
		AdManager.getInstance(SanGuoKillActivity.getInstance()).initAd("YOUR_KUGUO_APP_KEY", "m-appchina");
	}

	public static void onExit() {
	}

	@Override
	public void loadOffer() {

	}

	private static boolean hasLoadOffer = false;

	@Override
	public void openOffer() {
	}

	@Override
	public void openPopupOffer() {
		AdManager.getInstance(SanGuoKillActivity.getInstance()).showAdByType(4);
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
	}

}
