/*
 * Adapts the QuMi SDK, reached through MiApiConnect, to OfferHandle. init connects it to the game
 * activity; each request fetches the shared MiApiConnect instance and forwards to it, and this
 * singleton is handed to the SDK for the offer wall, point queries and spends. Balance updates go
 * to native code as totals under QuMi's ID, and failed queries become payment_offers_error
 * analytics events.
 */
package com.prisalio.android.sanguokill.payment.offer;

import com.rentenix.sanguokill.hd.MiApiConnect;
import com.rentenix.sanguokill.hd.MiApiNotifier;
import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.android.sanguokill.analytics.AndroidUmengAnalyticsHelper;

import java.util.HashMap;

public class QuMiOfferHandle implements MiApiNotifier, OfferHandle {

	/**
	 * Created on the first getInstance call and kept afterwards; this same object is passed to the
	 * SDK by openOffer, fetchPoints and spendPoints.
	 */
	private static QuMiOfferHandle instanct;

	public static QuMiOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new QuMiOfferHandle();
		}
		return instanct;
	}

	public static void init() {
		// Exceptions are caught and printed here, so a failed QuMi setup does not stop
		// OfferManager.init from going on to the later providers.
		try {
			SanGuoKillActivity activity = SanGuoKillActivity.getInstance();

			MiApiConnect.ConnectMiApi(activity, "YOUR_QUMI_APP_ID", "YOUR_QUMI_APP_SECRET");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onExit() {

	}

	/**
	 * used_points is ignored; only total_points is forwarded, as the balance.
	 */
	@Override
	public void getUpdatePoints(int total_points, int used_points) {
		OfferManager.offerGotTotalPoint(OfferManager.nativeGetQuMiID(), total_points);
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Stored under the OFFER_QUMI key with the SDK's error text in parentheses.
		map.put("OFFER_QUMI", "查询积分失败(" + error + ")");
		AndroidUmengAnalyticsHelper.event("payment_offers_error", map);
	}

	@Override
	public void getUpdatePoints(int points) {
		OfferManager.offerGotTotalPoint(OfferManager.nativeGetQuMiID(), points);
	}

	@Override
	public void loadOffer() {
		SanGuoKillActivity activity = SanGuoKillActivity.getInstance();
		MiApiConnect miapiConnect = MiApiConnect.getMiapiConnectInstance(activity);
		miapiConnect.initPopAd(activity);
	}

	@Override
	public void openPopupOffer() {
		SanGuoKillActivity activity = SanGuoKillActivity.getInstance();
		MiApiConnect.getMiapiConnectInstance().showPopUpAd(activity);
		// The waiting dialog is requested right after the popup, and shows only when
		// nativeDurationForPopup is positive.
		OfferManager.showWaitingDialog();
	}

	@Override
	public void openOffer() {
		MiApiConnect.getMiapiConnectInstance().showOffers(this);

	}

	@Override
	public void openVideoOffer() {

	}

	@Override
	public void fetchPoints() {
		MiApiConnect miapiConnect = MiApiConnect.getMiapiConnectInstance();
		// Passes this singleton, which implements MiApiNotifier, so the SDK has the object whose
		// getUpdatePoints methods forward balances.
		miapiConnect.showpoints(this);
	}

	@Override
	public void spendPoints(int amount) {
		MiApiConnect miapiConnect = MiApiConnect.getMiapiConnectInstance();
		// The amount goes to the SDK unchanged, together with this singleton.
		miapiConnect.spendPoints(this, amount);
	}

}
