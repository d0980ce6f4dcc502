package com.prisalio.android.sanguokill.payment.offer;

import java.util.HashMap;

import com.kyview.AdViewInterface;
import com.prisalio.android.sanguokill.analytics.AndroidUmengAnalyticsHelper;

/**
 * AdView interstitial events: a failure is logged to analytics like the other offer errors.
 */
class AdViewInstlListener implements AdViewInterface {

	@Override
	public void onAdReceived() {
	}

	@Override
	public void onAdFailed(String reason) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("OFFER_ADVIEW", "插屏广告显示失败(" + reason + ")");
		AndroidUmengAnalyticsHelper.event("payment_offers_error", map);
	}

	@Override
	public void onAdDisplay() {
	}

	@Override
	public void onAdClick() {
	}

	@Override
	public void onAdDismiss() {
	}
}
