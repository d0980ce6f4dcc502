/*
 * Handles the result of a BeiDuo points deduction: on success the points value goes to native code
 * through offerGotTotalPoint as BeiDuo's total, and a failure does nothing.
 */
package com.prisalio.android.sanguokill.payment.offer;

import com.rentenix.sanguokill.dybeiduo.listener.IReduceListener;

class BeiDuoReduceListener implements IReduceListener {
    final BeiDuoOfferHandle beiDuoHandle;

    BeiDuoReduceListener(BeiDuoOfferHandle handle) {
        beiDuoHandle = handle;
    }

    @Override
    public void reduceFailed(int errorCode) {

    }

    @Override
    public void reduceSuccess(int points) {
        OfferManager.offerGotTotalPoint(OfferManager.nativeGetBeiDuoID(), points);
    }

}
