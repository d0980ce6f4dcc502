/*
 * Receives the result of a BeiDuo points query; on success the reported points go to native code
 * under BeiDuo's ID, and a failure does nothing.
 */
package com.prisalio.android.sanguokill.payment.offer;

import com.rentenix.sanguokill.dybeiduo.listener.IGetListener;

// 查询积分
class BeiDuoGetListener implements IGetListener {
    final BeiDuoOfferHandle beiDuoHandle;

    BeiDuoGetListener(BeiDuoOfferHandle handle) {
        beiDuoHandle = handle;
    }

    @Override
    public void getFailed(int errorCode) {
        
    }

    @Override
    public void getSuccess(int points, String message) {
        // The message text is not used; only the points value is forwarded, as a total.
        OfferManager.offerGotTotalPoint(OfferManager.nativeGetBeiDuoID(), points);
    }

}
