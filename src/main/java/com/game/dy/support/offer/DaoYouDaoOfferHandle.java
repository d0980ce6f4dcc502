package com.game.dy.support.offer;

import com.obvivia.cily.AdSdk;

/**
 * 道有道插屏（没有积分墙）
 */
public class DaoYouDaoOfferHandle extends SdkOfferHandle {

	private static DaoYouDaoOfferHandle instance;

	public static DaoYouDaoOfferHandle getInstance() {
		if (instance == null) {
			instance = new DaoYouDaoOfferHandle();
		}
		return instance;
	}

	int key() {
		return DYOfferManager.nativeGetDaoYouDaoID();
	}

	public void init() {
		AdSdk.getInstance(activity().getApplicationContext(), "YOUR_DAOYOUDAO_APP_KEY");
	}

	public boolean isCommonOfferSupported() {
		return false;
	}

	public void loadOffer() {
		AdSdk.getInstance(activity()).load(activity().getApplicationContext());
	}

	public void openCommonOffer() {
	}

	public void openPopupOffer() {
		AdSdk.getInstance(activity()).show(activity());
	}

	public void fetchPoints() {
	}

	public void spendPoints(int count) {
	}
}
