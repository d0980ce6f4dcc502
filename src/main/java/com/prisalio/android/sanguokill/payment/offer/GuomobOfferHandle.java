/*
 * Satisfies OfferHandle with empty methods and adds ad-event methods of its own. Of these, only
 * onLoadAdError has an effect: it records an analytics error carrying the reason under the key
 * OFFER_RENREN.
 */
package com.prisalio.android.sanguokill.payment.offer;

import com.prisalio.android.sanguokill.analytics.AndroidUmengAnalyticsHelper;

import java.util.HashMap;

public class GuomobOfferHandle implements OfferHandle {
	private static GuomobOfferHandle instanct;

	public static GuomobOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new GuomobOfferHandle();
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
	}

	@Override
	public void fetchPoints() {
	}

	@Override
	public void spendPoints(int points) {
	}

	public static boolean onBackEvent() {
		// Returns false unconditionally.
		return false;
	}

	public void onNetWorkError() {
	}

	public void onLoadAdOk() {
	}

	public void onLoadAdError(String reason) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The reason is concatenated into the value, so a null reason shows up as "null".
		params.put("OFFER_RENREN", "插屏广告加载失败(" + reason + ")");
		AndroidUmengAnalyticsHelper.event("payment_offers_error", params);
	}

	public void onClose() {
	}
}
