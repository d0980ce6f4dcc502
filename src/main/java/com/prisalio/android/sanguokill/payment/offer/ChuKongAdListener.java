/*
 * Tracks whether the ChuKong offer ad has arrived: a received ad sets the handle's hasOfferAdInit
 * flag, a failed load only prints its stack trace, and screen events are ignored.
 */
package com.prisalio.android.sanguokill.payment.offer;

import com.punchbox.exception.PBException;
import com.punchbox.listener.AdListener;

class ChuKongAdListener implements AdListener {
    final ChuKongOfferHandle chuKongHandle;

    ChuKongAdListener(ChuKongOfferHandle handle) {
        chuKongHandle = handle;
    }

    @Override
    public void onDismissScreen() {
    }

    @Override
    public void onFailedToReceiveAd(PBException exception) {
        exception.printStackTrace();
    }

    @Override
    public void onPresentScreen() {
    }

    @Override
    public void onReceiveAd() {
        // Nothing in this listener resets the flag, so it stays true once any ad has arrived.
        chuKongHandle.hasOfferAdInit = true;
    }

}
