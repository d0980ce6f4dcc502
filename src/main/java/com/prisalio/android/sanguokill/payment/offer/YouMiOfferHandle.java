/*
 * Adapts the YouMi SDK to OfferHandle through AdClient, OfferWall, PointsManager, SpotManager and
 * VideoAdManager. init sets up the client with an app ID chosen by screen ratio, signals app
 * launch to the offer wall, registers this singleton as points listener, configures the spot
 * (popup) ad and loads a video. Both pushed balance changes and explicit fetches send the total to
 * native code under YouMi's ID, and failed spot displays become analytics events. It is the only
 * provider for which OfferManager.isSupportVideoOffer can return true, and
 * OfferManager.onBackEvent may pass back presses to its spot manager.
 */
package com.prisalio.android.sanguokill.payment.offer;

import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.android.sanguokill.analytics.AndroidUmengAnalyticsHelper;
import com.prisalio.android.sanguokill.util.AndroidSanGuoKillUtil;

import java.util.HashMap;

import net.lorravik.tools.AdClient;
import net.lorravik.tools.os.OfferWall;
import net.lorravik.tools.os.PointsListener;
import net.lorravik.tools.os.PointsManager;
import net.lorravik.tools.st.SpotListener;
import net.lorravik.tools.st.SpotManager;
import net.lorravik.tools.video.VideoAdManager;

public class YouMiOfferHandle implements OfferHandle, PointsListener, SpotListener {

	private static YouMiOfferHandle instanct;

	public static YouMiOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new YouMiOfferHandle();
		}
		return instanct;
	}

	public static void init() {
		// Exceptions are caught and printed, so a failure does not stop OfferManager.init, but it
		// leaves the later steps in this block, such as listener registration, undone.
		try {
			SanGuoKillActivity activity = SanGuoKillActivity.getInstance();

			// The third argument is false in both branches; only the app ID and secret differ.
			if (AndroidSanGuoKillUtil.isHDRatio()) {
				AdClient.getInstance(activity)
						.init("YOUR_YOUMI_HD_APP_ID", "YOUR_YOUMI_HD_APP_SECRET", false);
			} else {
				AdClient.getInstance(activity)
						.init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", false);
			}

			OfferWall.getInstance(activity).onAppLaunch();
			// Registers the singleton, whose onPointsChanged callback forwards balances to native code.
			PointsManager.getInstance(activity).addListener(getInstance());
			SpotManager.getInstance(activity).setSpotType(1);
			SpotManager.getInstance(activity).setAnimationType(SpotManager.ANIM_ADVANCE);
			VideoAdManager.getInstance(activity).loadVideo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exceptions are printed here and do not reach OfferManager.onExit, so the providers after
	 * this one still shut down.
	 */
	public static void onExit() {
		try {
			OfferWall.getInstance(SanGuoKillActivity.getInstance()).onAppExit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The result only matters when Guomob did not consume the press, because
	 * OfferManager.onBackEvent short-circuits on it.
	 */
	public static boolean onBackEvent() {
		return SpotManager.getInstance(SanGuoKillActivity.getInstance()).onBackPressed();
	}

	/**
	 * Registered with PointsManager in init; each value arrives as the total balance and is
	 * forwarded unchanged.
	 */
	@Override
	public void onPointsChanged(int points) {
		OfferManager.offerGotTotalPoint(OfferManager.nativeGetYouMiID(), points);
	}

	@Override
	public void onSpotShowFailed() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Stored under the OFFER_YOUMI key of a payment_offers_error event; shown and closed spot
		// events do nothing.
		map.put("OFFER_YOUMI", "插屏广告展示失败");
		AndroidUmengAnalyticsHelper.event("payment_offers_error", map);
	}

	@Override
	public void onSpotShown() {
	}

	@Override
	public void onSpotClosed() {

	}

	@Override
	public void loadOffer() {
		SanGuoKillActivity activity = SanGuoKillActivity.getInstance();
		SpotManager.getInstance(activity).loadSpot();
	}

	@Override
	public void openPopupOffer() {
		// 展示插屏广告
		SanGuoKillActivity activity = SanGuoKillActivity.getInstance();
		// This singleton, which implements SpotListener, is handed to the spot manager with the
		// activity.
		SpotManager.getInstance(activity).showSpot(activity, this);
	}

	@Override
	public void openOffer() {
		OfferWall.getInstance(SanGuoKillActivity.getInstance()).show();
	}

	@Override
	public void openVideoOffer() {
		SanGuoKillActivity activity = SanGuoKillActivity.getInstance();
		// A new PointsReportListener is built for each play from this handle and the activity;
		// there is no API-level check here, only in OfferManager.isSupportVideoOffer.
		VideoAdManager.getInstance(activity).playVideo(activity,
				new PointsReportListener(this, activity));
	}

	@Override
	public void fetchPoints() {
		// The balance is read synchronously and reported at once, alongside any pushes arriving
		// through onPointsChanged.
		int points = PointsManager.getInstance(SanGuoKillActivity.getInstance()).getBalance();
		OfferManager.offerGotTotalPoint(OfferManager.nativeGetYouMiID(), points);
	}

	@Override
	public void spendPoints(int amount) {
		// Nothing here reports the new balance to native code.
		PointsManager.getInstance(SanGuoKillActivity.getInstance()).spendPoints(amount);
	}

}
