/*
 * Adapts the YiSou SDK to OfferHandle in two parts: OfferWalls for the offer wall and its point
 * balance, and a static InterstitialAdSwitch for popup ads. init reads the publisher ID from
 * string resources, registers it with both, and sets this singleton as the earn-points listener.
 * loadOffer and openPopupOffer need init first, since ad stays null until then. Balances are read
 * directly from OfferWalls and sent to native code under YiSou's ID.
 */
package com.prisalio.android.sanguokill.payment.offer;

import com.fennelin.ecom.mads.InterstitialAd;
import com.fennelin.ecom.mads.InterstitialAdSwitch;
import com.fennelin.ecom.mads.util.LogUtils;
import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.sanguokill.hd.mi.R;

import y.s.d.y.EarnPointsListener;
import y.s.d.y.OfferWalls;

public class YiSouOfferHandle implements OfferHandle, EarnPointsListener {

	private static YiSouOfferHandle instanct;

	public static YiSouOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new YiSouOfferHandle();
		}
		return instanct;
	}

	public static void init() {
		// The publisher id must have the form digits_digits, so it comes from a setting of that form.
		String publisherId = SanGuoKillActivity.getInstance().getString(R.string.yisou_publisher_id);
		OfferWalls.setPublisherId(publisherId);
		// getInstance creates the singleton here if it does not exist yet.
		OfferWalls.setEarnPointsListener(getInstance());

		SanGuoKillActivity activity = SanGuoKillActivity.getInstance();
		ad = new InterstitialAdSwitch(activity, InterstitialAd.AdSize.SIZE_300x250, publisherId);
		LogUtils.setTestLogLevel();
		ad.setInterstitialAdSwitchListener(new AdDismissListener());
	}

	/**
	 * Static and shared by all calls; only init assigns it.
	 */
	static InterstitialAdSwitch ad;

	public static void onExit() {

	}

	@Override
	public void loadOffer() {
		ad.loadAd();
	}

	@Override
	public void openPopupOffer() {
		ad.showAd(SanGuoKillActivity.getInstance());
	}

	@Override
	public void openOffer() {
		OfferWalls.showOfferWallActivity(SanGuoKillActivity.getInstance());
	}

	@Override
	public void openVideoOffer() {

	}

	@Override
	public void fetchPoints() {
		// The balance is read directly and reported at once, so the total reaches native code
		// during this handler call rather than through a callback.
		int points = OfferWalls.getPoints(SanGuoKillActivity.getInstance());
		OfferManager.offerGotTotalPoint(OfferManager.nativeGetYiSouID(), points);
	}

	@Override
	public void spendPoints(int amount) {
		// No balance is reported after spending; native code sees the new total on its next
		// fetchPoints.
		OfferWalls.subPoints(SanGuoKillActivity.getInstance(), amount);
	}

	/**
	 * Earned points are not forwarded, so balances reach native code only through fetchPoints.
	 */
	@Override
	public void onEarnPoints(int points) {

	}

}
