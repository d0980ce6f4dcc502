/*
 * Integrates an offer SDK whose wall opens by starting DRActivity instead of through an SDK call.
 * Balance queries and spends pass this handle as the score callback. scoreResultCallback forwards
 * the balance to OfferManager as a total, and a successful spend triggers a new query so that
 * total is reported again.
 */
package com.prisalio.android.sanguokill.payment.offer;

import android.content.Intent;

import com.dianru.sdk.DRScoreInterface;
import com.dianru.sdk.DRSdk;
import com.rentenix.sanguokill.hd.DRActivity;
import com.prisalio.android.sanguokill.SanGuoKillActivity;

public class DianRuOfferHandle implements DRScoreInterface, OfferHandle {
	private static DianRuOfferHandle instanct;

	public static DianRuOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new DianRuOfferHandle();
		}
		return instanct;
	}

	public void DianRuOfferHandle() {
	}

	public static void init() {
		DRSdk.initialize(SanGuoKillActivity.getInstance(), false,
				"");
	}

	@Override
	public void loadOffer() {
	}

	@Override
	public void openOffer() {
		// The singleton activity serves both as the Intent's context and as the caller of
		// startActivity.
		SanGuoKillActivity activity = SanGuoKillActivity.getInstance();
		Intent intent = new Intent(activity, DRActivity.class);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}

	@Override
	public void openPopupOffer() {
	}

	@Override
	public void openVideoOffer() {
	}

	@Override
	public void fetchPoints() {
		DRSdk.getScore(SanGuoKillActivity.getInstance(), this);
	}

	@Override
	public void spendPoints(int points) {
		DRSdk.spendScore(points, SanGuoKillActivity.getInstance(), this);
	}

	@Override
	public void scoreResultCallback(int result) {
		OfferManager.offerGotTotalPoint(OfferManager.nativeGetDianRuID(),
				result);
	}

	@Override
	public void spendScoreCallback(boolean result) {
		// A failed spend sends nothing to OfferManager.
		if (result) {
			fetchPoints();
		}
	}

}
