/*
 * Connects an offer-wall and popup ad SDK to OfferHandle, and the class is also its own listener
 * for both. init registers the singleton with OffersManager, openOffer shows the wall, and
 * openPopupOffer requests a popup. Earned points arrive through awardPoints and popup failures
 * through onAdFailed. Fetching and spending points are no-ops, so points reach OfferManager only
 * through awardPoints.
 */
package com.prisalio.android.sanguokill.payment.offer;

import o2o.ad.AdView;
import c.o.a.d.y.ad.listener.O2OAdListener;
import offers.wall.OffersManager;
import offers.wall.listener.WallListener;

import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.android.sanguokill.analytics.AndroidUmengAnalyticsHelper;

import java.util.HashMap;

public class BaiLingOfferHandle implements O2OAdListener, WallListener, OfferHandle {
	private final String APP_KEY = "YOUR_BAILING_APP_KEY";

	private static BaiLingOfferHandle instanct;
    public BaiLingOfferHandle() {
    }

	public static BaiLingOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new BaiLingOfferHandle();
		}
		return instanct;
	}

	public static void init() {
		// init goes through getInstance, so the registered listener is the same object that
		// openOffer and openPopupOffer run on.
		OffersManager.setOffersListener(getInstance());
	}

	public static void onExit() {
	}

	@Override
	public void loadOffer() {
	}

	@Override
	public void openOffer() {
		OffersManager.showOffers(SanGuoKillActivity.getInstance(), APP_KEY);
	}

	@Override
	public void openPopupOffer() {
		// Each call creates and requests a new popup view, with this object as its listener.
		AdView view = AdView.createPopup(SanGuoKillActivity.getInstance(), APP_KEY);
		view.setAdListener(this);
		view.request();
	}

	@Override
	public void openVideoOffer() {
		// 未接入
	}

	@Override
	public void fetchPoints() {
	}

	@Override
	public void spendPoints(int points) {
	}

	@Override
	public void awardPoints(int num) {
		// Reports num as earned points through offerGotEarnPoint, whereas the other handles that
		// report points pass a total to offerGotTotalPoint.
		OfferManager.offerGotEarnPoint(OfferManager.nativeGetBaiLingID(), num);
	}

	@Override
	public void onAdSuccess() {
	}

	@Override
	public void onAdFailed() {
		// Popup failures become a payment_offers_error analytics event keyed OFFER_BAILING.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("OFFER_BAILING", "插屏广告显示失败");
		AndroidUmengAnalyticsHelper.event("payment_offers_error", params);
	}

	@Override
	public void onClick() {
	}

	@Override
	public void onClose() {
	}

}
