package com.game.dy.support.offer;

import com.prisalio.android.sanguokill.util.AndroidSanGuoKillUtil;
import com.rentenix.sanguokill.hd.AppConnect;
import com.rentenix.sanguokill.hd.UpdatePointsNotifier;

/**
 * 万普积分墙和插屏
 */
public class WapsOfferHandle extends SdkOfferHandle implements UpdatePointsNotifier {

	private static WapsOfferHandle instance;

	public static WapsOfferHandle getInstance() {
		if (instance == null) {
			instance = new WapsOfferHandle();
		}
		return instance;
	}

	int key() {
		return DYOfferManager.nativeGetWapsID();
	}

	public void init() {
		// the same app id as the game's own Waps handle: both drive the one SDK
		if (AndroidSanGuoKillUtil.isHDRatio()) {
			AppConnect.getInstance("YOUR_WAPS_HD_APP_ID", "home", activity());
		} else {
			AppConnect.getInstance("YOUR_WAPS_APP_ID", "home", activity());
		}
	}

	public void exit() {
		AppConnect.getInstance(activity()).close();
	}

	public void loadOffer() {
		AppConnect.getInstance(activity()).initPopAd(activity());
	}

	public void openCommonOffer() {
		AppConnect.getInstance(activity()).showOffers(activity());
	}

	public void openPopupOffer() {
		AppConnect.getInstance(activity()).showPopAd(activity());
	}

	public void fetchPoints() {
		AppConnect.getInstance(activity()).getPoints(this);
	}

	public void spendPoints(int count) {
		AppConnect.getInstance(activity()).spendPoints(count);
	}

	public void getUpdatePoints(String currencyName, int pointTotal) {
		report(pointTotal);
	}

	public void getUpdatePointsFailed(String error) {
		failed(error);
	}
}
