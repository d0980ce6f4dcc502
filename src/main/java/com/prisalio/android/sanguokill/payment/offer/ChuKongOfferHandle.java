/*
 * Uses one SDK for both an offer wall and an interstitial. The private constructor runs on the
 * first getInstance call, and it creates the wall and starts loading it. loadOffer builds and
 * loads the interstitial once. Showing each ad waits on its init flag, and fetchPoints reports the
 * wall's balance to OfferManager as a total.
 */
package com.prisalio.android.sanguokill.payment.offer;

import com.punchbox.ads.AdRequest;
import com.punchbox.ads.InterstitialAd;
import com.punchbox.ads.OfferWallAd;
import com.prisalio.android.sanguokill.SanGuoKillActivity;

public class ChuKongOfferHandle implements OfferHandle {
	private static final String AD_ID = "YOUR_CHUKONG_AD_ID";
	private static ChuKongOfferHandle instanct;

	public static ChuKongOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new ChuKongOfferHandle();
		}
		return instanct;
	}

	public static void init() {
	}

	public static void onExit() {
	}

	private OfferWallAd offerAd;

	private InterstitialAd popAd;

	/**
	 * Set before the interstitial is built, so it stays true even if that load fails, and
	 * loadOffer never builds a second interstitial.
	 */
	private boolean hasPopAdLoadOffer = false;

	private ChuKongOfferHandle() {
		offerAd = new OfferWallAd(SanGuoKillActivity.getInstance());

		offerAd.setAdListener(new ChuKongAdListener(this));
		offerAd.loadAd(new AdRequest());
	}

	@Override
	public void loadOffer() {
		if (!hasPopAdLoadOffer) {
			hasPopAdLoadOffer = true;
			popAd = new InterstitialAd(SanGuoKillActivity.getInstance());
			popAd.setAdListener(new ChuKongPopAdListener(this));

			popAd.setCloseMode(2);
			popAd.setDisplayTime(5);

			popAd.loadAd(new AdRequest());
		}
	}

	/**
	 * Both flags start false and nothing in this class sets them. They are package-private, so
	 * showing stays a no-op until code elsewhere in the package sets them.
	 */
	boolean hasPopAdInit = false;
	boolean hasOfferAdInit = false;

	@Override
	public void openOffer() {
		if (hasOfferAdInit) {
			try {
				// Exceptions from showing are printed and swallowed, so a failed display does not
				// reach the caller.
				offerAd.showFloatView(SanGuoKillActivity.getInstance(), 0.9, AD_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void openPopupOffer() {
		if (hasPopAdInit) {
			try {
				popAd.showFloatView(SanGuoKillActivity.getInstance(), 0.6, AD_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void openVideoOffer() {
		// 未接入
	}

	@Override
	public void fetchPoints() {
		int num = (int) offerAd.queryPoints();
		OfferManager.offerGotTotalPoint(OfferManager.nativeGetChuKongID(), num);
	}

	@Override
	public void spendPoints(int points) {
	}

}
