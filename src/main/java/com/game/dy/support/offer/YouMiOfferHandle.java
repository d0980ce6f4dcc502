package com.game.dy.support.offer;

import com.prisalio.android.sanguokill.util.AndroidSanGuoKillUtil;

import net.lorravik.tools.AdClient;
import net.lorravik.tools.os.OfferWall;
import net.lorravik.tools.os.PointsListener;
import net.lorravik.tools.os.PointsManager;
import net.lorravik.tools.st.SpotListener;
import net.lorravik.tools.st.SpotManager;

/**
 * 有米积分墙和插播
 */
public class YouMiOfferHandle extends SdkOfferHandle implements PointsListener, SpotListener {

	private static YouMiOfferHandle instance;

	public static YouMiOfferHandle getInstance() {
		if (instance == null) {
			instance = new YouMiOfferHandle();
		}
		return instance;
	}

	int key() {
		return DYOfferManager.nativeGetYouMiID();
	}

	public void init() {
		// the same credentials as the game's own YouMi handle: both drive the one SDK
		if (AndroidSanGuoKillUtil.isHDRatio()) {
			AdClient.getInstance(activity()).init("YOUR_YOUMI_HD_APP_ID", "YOUR_YOUMI_HD_APP_SECRET", false);
		} else {
			AdClient.getInstance(activity()).init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", false);
		}
		OfferWall.getInstance(activity()).onAppLaunch();
		PointsManager.getInstance(activity()).addListener(this);
	}

	public void exit() {
		OfferWall.getInstance(activity()).onAppExit();
	}

	public void loadOffer() {
		SpotManager.getInstance(activity()).loadSpot();
	}

	public void openCommonOffer() {
		OfferWall.getInstance(activity()).show();
	}

	public void openPopupOffer() {
		SpotManager.getInstance(activity()).showSpot(activity(), this);
	}

	public void fetchPoints() {
		report(PointsManager.getInstance(activity()).getBalance());
	}

	public void spendPoints(int count) {
		PointsManager.getInstance(activity()).spendPoints(count);
	}

	public void onPointsChanged(int points) {
		report(points);
	}

	public void onSpotShowFailed() {
		failed("spot not shown");
	}

	public void onSpotShown() {
	}

	public void onSpotClosed() {
	}
}
