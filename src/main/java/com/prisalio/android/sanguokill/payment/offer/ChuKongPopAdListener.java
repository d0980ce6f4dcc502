/*
 * Listens to the ChuKong popup ad: an arrival sets the handle's hasPopAdInit flag, showing the ad
 * opens OfferManager's waiting dialog, and a load failure is recorded as a payment_offers_error
 * analytics event before its stack trace prints.
 */
package com.prisalio.android.sanguokill.payment.offer;

import com.punchbox.exception.PBException;
import com.punchbox.listener.AdListener;
import com.prisalio.android.sanguokill.analytics.AndroidUmengAnalyticsHelper;

import java.util.HashMap;

class ChuKongPopAdListener implements AdListener {
    final ChuKongOfferHandle chuKongHandle;

    ChuKongPopAdListener(ChuKongOfferHandle handle) {
        chuKongHandle = handle;
    }

    @Override
    public void onDismissScreen() {
    }

    @Override
    public void onFailedToReceiveAd(PBException exception) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The value joins the exception's error code and its toString text inside parentheses,
        // stored under the OFFER_RENREN key.
        map.put("OFFER_RENREN", "插屏广告加载失败(" + exception.getErrorCode() + "," + exception.toString() + ")");
        AndroidUmengAnalyticsHelper.event("payment_offers_error", map);
        exception.printStackTrace();
    }

    @Override
    public void onPresentScreen() {
        // The dialog appears only when nativeDurationForPopup returns a positive value.
        OfferManager.showWaitingDialog();
    }

    @Override
    public void onReceiveAd() {
        chuKongHandle.hasPopAdInit = true;
    }

}
