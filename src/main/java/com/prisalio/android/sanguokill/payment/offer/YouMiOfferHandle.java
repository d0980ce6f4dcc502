package com.prisalio.android.sanguokill.payment.offer;

import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.android.sanguokill.analytics.AndroidUmengAnalyticsHelper;
import com.prisalio.android.sanguokill.util.AndroidSanGuoKillUtil;

import java.util.HashMap;

import net.lorravik.tools.os.slidingboxc;
import net.lorravik.tools.os.slidingbsxc;
import net.lorravik.tools.os.slidingbuxc;
import net.lorravik.tools.slidingafxc;
import net.lorravik.tools.st.slidingbyxc;
import net.lorravik.tools.st.slidingbzxc;
import net.lorravik.tools.video.slidingccxc;

/**
 * Bridge for the YouMi SDK, and the only handle that OfferManager.isSupportVideoOffer allows video
 * for.
 */
public class YouMiOfferHandle implements OfferHandle, slidingbsxc, slidingbyxc {

	private static YouMiOfferHandle instanct;

	public static YouMiOfferHandle getInstance() {
		if (instanct == null) {
			instanct = new YouMiOfferHandle();
		}
		return instanct;
	}

	public static void init() {
		// Failures are caught so the later SDK inits in OfferManager.init() still run.
		try {
			SanGuoKillActivity activity = SanGuoKillActivity.getInstance();

			// HD-ratio screens use separate credentials.
			if (AndroidSanGuoKillUtil.isHDRatio()) {
				slidingafxc.getInstance(activity)
						.init("YOUR_YOUMI_HD_APP_ID", "YOUR_YOUMI_HD_APP_SECRET", false);
			} else {
				slidingafxc.getInstance(activity)
						.init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", false);
			}

			slidingboxc.getInstance(activity).slifjsd();
			// Registers the singleton, whose slifwsd callback forwards balances to native code.
			slidingbuxc.getInstance(activity).sligcsd(getInstance());
			slidingbzxc.sliaysd(activity).slicysd(1);
			slidingbzxc.sliaysd(activity).slicjsd(slidingbzxc.ANIM_ADVANCE);
			slidingccxc.getInstance(activity).slicdsd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onExit() {
		try {
			slidingboxc.getInstance(SanGuoKillActivity.getInstance()).slifisd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Not wrapped in try, so an SDK exception propagates through OfferManager.onBackEvent() to its
	 * caller.
	 */
	public static boolean onBackEvent() {
		return slidingbzxc.sliaysd(SanGuoKillActivity.getInstance()).sliaisd();
	}

	@Override
	public void slifwsd(int points) {
		OfferManager.offerGotTotalPoint(OfferManager.nativeGetYouMiID(), points);
	}

	@Override
	public void slibssd() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("OFFER_YOUMI", "插屏广告展示失败");
		AndroidUmengAnalyticsHelper.event("payment_offers_error", map);
	}

	@Override
	public void slibtsd() {
	}

	@Override
	public void slibusd() {

	}

	@Override
	public void loadOffer() {
		SanGuoKillActivity activity = SanGuoKillActivity.getInstance();
		slidingbzxc.sliaysd(activity).slibmsd();
	}

	@Override
	public void openPopupOffer() {
		// 展示插屏广告
		SanGuoKillActivity activity = SanGuoKillActivity.getInstance();
		slidingbzxc.sliaysd(activity).slidisd(activity, this);
	}

	@Override
	public void openOffer() {
		slidingboxc.getInstance(SanGuoKillActivity.getInstance()).sligssd();
	}

	@Override
	public void openVideoOffer() {
		SanGuoKillActivity activity = SanGuoKillActivity.getInstance();
		// Passes the SDK a PointsReportListener built from this handle and the activity.
		slidingccxc.getInstance(activity).slidjsd(activity,
				new PointsReportListener(this, activity));
	}

	@Override
	public void fetchPoints() {
		// Reads the balance synchronously and reports it at once as the total.
		int points = slidingbuxc.getInstance(SanGuoKillActivity.getInstance()).sligbsd();
		OfferManager.offerGotTotalPoint(OfferManager.nativeGetYouMiID(), points);
	}

	@Override
	public void spendPoints(int amount) {
		slidingbuxc.getInstance(SanGuoKillActivity.getInstance()).sligwsd(amount);
	}

}
