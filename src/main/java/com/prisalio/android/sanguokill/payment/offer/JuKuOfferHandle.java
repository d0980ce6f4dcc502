/*
 * Shows popup ads through PopupAdManager. init configures it with APP_KEY against the current
 * activity, and openPopupOffer displays a popup on that activity. Every other OfferHandle method
 * is empty, so this handle never reports points.
 */
package com.prisalio.android.sanguokill.payment.offer;

import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.threecounry.PopupAdManager;

public class JuKuOfferHandle implements OfferHandle {
	private static final String APP_KEY = "YOUR_JUKU_APP_KEY";

	private static JuKuOfferHandle instanct;

	/**
	 * Creates the single instance on the first call; later calls get the same object.
	 */
	public static JuKuOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new JuKuOfferHandle();
		}
		return instanct;
	}

	private static boolean hasInit = false;

	public static void init() {
		PopupAdManager.init(SanGuoKillActivity.getInstance(), APP_KEY, false);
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
		PopupAdManager.showPopupAd(SanGuoKillActivity.getInstance());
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
