package com.game.dy.support.offer;

import com.sanguokill.GTMListener;
import com.sanguokill.OfferWallManager;
import com.sanguokill.SMListener;

/**
 * 点乐积分墙（没有插屏）
 */
public class DianLeOfferHandle extends SdkOfferHandle implements GTMListener, SMListener {

	private static DianLeOfferHandle instance;

	public static DianLeOfferHandle getInstance() {
		if (instance == null) {
			instance = new DianLeOfferHandle();
		}
		return instance;
	}

	int key() {
		return DYOfferManager.nativeGetDianLeID();
	}

	public void init() {
		OfferWallManager.init(activity(), "YOUR_DIANLE_APP_KEY");
	}

	public boolean isPopupOfferSupported() {
		return false;
	}

	public void loadOffer() {
	}

	public void openCommonOffer() {
		OfferWallManager.showOfferWall(activity());
	}

	public void openPopupOffer() {
	}

	public void fetchPoints() {
		OfferWallManager.getTotalPoints(activity(), this);
	}

	public void spendPoints(int count) {
		OfferWallManager.spendPoints(activity(), count, this);
	}

	public void gTMS(String type, long num) {
		report((int) num);
	}

	public void gTMF(String reason) {
		failed(reason);
	}

	public void sMS(long num) {
		report((int) num);
	}

	public void sMF(String reason) {
		failed(reason);
	}
}
