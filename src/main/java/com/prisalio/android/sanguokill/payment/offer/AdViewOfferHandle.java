/*
 * Puts an interstitial ad SDK behind OfferHandle. init sets targeting, builds the shared static
 * manager against the current activity and attaches AdViewInstlListener. openPopupOffer then
 * requests and shows an interstitial through that manager, and every other operation is a no-op.
 */
package com.prisalio.android.sanguokill.payment.offer;

import com.kyview.AdViewTargeting;
import com.kyview.screen.interstitial.AdInstlManager;
import com.prisalio.android.sanguokill.SanGuoKillActivity;

public class AdViewOfferHandle implements OfferHandle {
	private static AdViewOfferHandle instanct;
	/**
	 * Static and null until init runs, so calling openPopupOffer before init throws
	 * NullPointerException.
	 */
	private static AdInstlManager adInstlManager;

	/**
	 * Creates the single instance on the first call and returns that same object afterwards.
	 */
	public static AdViewOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new AdViewOfferHandle();
		}
		return instanct;
	}

	public static void init() {
		AdViewTargeting.setInstlSwitcherMode(AdViewTargeting.InstlSwitcher.CANCLOSED);
		AdViewTargeting.setAdWidthHeight(300, 250);
		 adInstlManager = new AdInstlManager(
		 SanGuoKillActivity.getInstance(),
		 "YOUR_ADVIEW_INSTL_KEY");
		 adInstlManager.setAdViewInterface(new AdViewInstlListener());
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
		adInstlManager.requestAndshow();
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
