/*
 * Handles YouMi video results. A completed play asks the YouMi handle to fetch points, and a
 * failed play sends a payment_offers_error event to Umeng analytics.
 */
package com.prisalio.android.sanguokill.payment.offer;

import java.util.HashMap;

import android.app.Activity;

import com.prisalio.android.sanguokill.analytics.AndroidUmengAnalyticsHelper;

import net.lorravik.tools.video.VideoListener;

/**
 * YouMi video result: a finished video earns points, so the balance is fetched and reported.
 */
class PointsReportListener implements VideoListener {

	final YouMiOfferHandle handle;
	final Activity activity;

	/**
	 * handle must not be null, or a completed play throws.
	 */
	PointsReportListener(YouMiOfferHandle handle, Activity activity) {
		this.handle = handle;
		this.activity = activity;
	}

	@Override
	public void onVideoPlayComplete() {
		handle.fetchPoints();
	}

	@Override
	public void onVideoPlayFail() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("OFFER_YOUMI", "视频广告播放失败");
		AndroidUmengAnalyticsHelper.event("payment_offers_error", map);
	}
}
