/*
 * Wraps an interstitial SDK held in a static field. init obtains the SDK with the application
 * context, loadOffer starts a single load, and openPopupOffer shows the ad over the current
 * activity. The offer-wall and point methods do nothing.
 */
package com.prisalio.android.sanguokill.payment.offer;

import android.app.Activity;

import com.obvivia.cily.AdSdk;
import com.prisalio.android.sanguokill.SanGuoKillActivity;

public class DaoYouDaoOfferHandle implements OfferHandle {

	private static DaoYouDaoOfferHandle instanct;
	private static AdSdk adSdk;
	private DaoYouDaoOfferHandle() {

	}

	public static DaoYouDaoOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new DaoYouDaoOfferHandle();
		}
		return instanct;
	}

	/**
	 * Must run before loadOffer or openPopupOffer, since both use adSdk, which is null until then.
	 */
	public static void init() {
		adSdk = AdSdk.getInstance(SanGuoKillActivity.getInstance().getApplicationContext(),"YOUR_DAOYOUDAO_APP_KEY");
	}

	public static void onExit() {

	}

	/**
	 * The flag is assigned after the if block, so a load that throws leaves it false and the next
	 * loadOffer tries again.
	 */
	private boolean hasLoadAd = false;

	@Override
	public void loadOffer() {
		if (!hasLoadAd){
			Activity activity = SanGuoKillActivity.getInstance();
			adSdk.load(activity.getApplicationContext());
		}
		hasLoadAd = true;
	}

	@Override
	public void openOffer() {
	}

	@Override
	public void openPopupOffer() {
		adSdk.show(SanGuoKillActivity.getInstance());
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
