package com.game.dy.support.offer;

import com.rentenix.sanguokill.hd.MiApiConnect;
import com.rentenix.sanguokill.hd.MiApiNotifier;

/**
 * 趣米积分墙和插屏
 */
public class QuMiOfferHandle extends SdkOfferHandle implements MiApiNotifier {

	private static QuMiOfferHandle instance;

	public static QuMiOfferHandle getInstance() {
		if (instance == null) {
			instance = new QuMiOfferHandle();
		}
		return instance;
	}

	int key() {
		return DYOfferManager.nativeGetQuMiID();
	}

	public void init() {
		MiApiConnect.ConnectMiApi(activity(), "YOUR_QUMI_APP_ID", "YOUR_QUMI_APP_SECRET");
	}

	public void loadOffer() {
		MiApiConnect.getMiapiConnectInstance(activity()).initPopAd(activity());
	}

	public void openCommonOffer() {
		MiApiConnect.getMiapiConnectInstance().showOffers(this);
	}

	public void openPopupOffer() {
		MiApiConnect.getMiapiConnectInstance().showPopUpAd(activity());
	}

	public void fetchPoints() {
		MiApiConnect.getMiapiConnectInstance().showpoints(this);
	}

	public void spendPoints(int count) {
		MiApiConnect.getMiapiConnectInstance().spendPoints(this, count);
	}

	public void getUpdatePoints(int points) {
		report(points);
	}

	public void getUpdatePoints(int totalPoints, int points) {
		report(totalPoints);
	}

	public void getUpdatePointsFailed(String error) {
		failed(error);
	}
}
