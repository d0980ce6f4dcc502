/*
 * Adapts the Waps AppConnect SDK to OfferHandle. init creates the AppConnect instance with an app
 * ID chosen by screen ratio and attaches a WapsOfferCloseListener; the request methods then reach
 * that instance through AppConnect.getInstance(activity). This singleton receives point balances
 * and forwards them to native code under Waps's ID, failed queries become payment_offers_error
 * events, and onExit closes the instance.
 */
package com.prisalio.android.sanguokill.payment.offer;

import com.rentenix.sanguokill.hd.AppConnect;
import com.rentenix.sanguokill.hd.UpdatePointsNotifier;
import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.android.sanguokill.analytics.AndroidUmengAnalyticsHelper;
import com.prisalio.android.sanguokill.util.AndroidSanGuoKillUtil;

import java.util.HashMap;

public class WapsOfferHandle implements UpdatePointsNotifier, OfferHandle {

	private static WapsOfferHandle instanct;

	public static WapsOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new WapsOfferHandle();
		}
		return instanct;
	}

	/**
	 * Unlike the QuMi and YouMi inits, there is no try block, so an exception here propagates to
	 * OfferManager.init and skips the providers after it.
	 */
	public static void init() {
		SanGuoKillActivity activity = SanGuoKillActivity.getInstance();

		// An HD screen ratio selects the HD app ID; this three-argument getInstance is the only
		// call here that supplies an app ID, and every other call passes just the activity.
		if (AndroidSanGuoKillUtil.isHDRatio()) {
			AppConnect.getInstance("YOUR_WAPS_HD_APP_ID", "home", activity);
		} else {
			AppConnect.getInstance("YOUR_WAPS_APP_ID", "home", activity);
		}
		AppConnect.getInstance(activity).setOffersCloseListener(new WapsOfferCloseListener());
	}

	public static void onExit() {
		// Closes the instance looked up with the current activity.
		AppConnect.getInstance(SanGuoKillActivity.getInstance()).close();
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		OfferManager.offerGotTotalPoint(OfferManager.nativeGetWapsID(), pointTotal);
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("OFFER_WAPS", "查询积分失败(" + error + ")");
		AndroidUmengAnalyticsHelper.event("payment_offers_error", map);
	}

	@Override
	public void loadOffer() {
		SanGuoKillActivity activity = SanGuoKillActivity.getInstance();
		AppConnect.getInstance(activity).initPopAd(activity);
	}

	@Override
	public void openPopupOffer() {
		SanGuoKillActivity activity = SanGuoKillActivity.getInstance();
		AppConnect.getInstance(activity).showPopAd(activity);
	}

	@Override
	public void openOffer() {
		SanGuoKillActivity activity = SanGuoKillActivity.getInstance();
		AppConnect.getInstance(activity).showOffers(activity);
	}

	@Override
	public void openVideoOffer() {

	}

	@Override
	public void fetchPoints() {
		// Passes this singleton, which implements UpdatePointsNotifier, so the SDK has the object
		// whose methods forward the balance or log the failure.
		AppConnect.getInstance(SanGuoKillActivity.getInstance()).getPoints(this);
	}

	@Override
	public void spendPoints(int amount) {
		// Unlike fetchPoints, no notifier is passed, so nothing in this method reports the
		// resulting balance to native code.
		AppConnect.getInstance(SanGuoKillActivity.getInstance()).spendPoints(amount);
	}

}
