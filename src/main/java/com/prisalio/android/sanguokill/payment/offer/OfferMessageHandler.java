/*
 * Runs each queued OfferManager request by its message code: the provider ID in arg1 is resolved
 * through OfferManager.getOffer and the matching OfferHandle method is called, with arg2 as the
 * amount for spends. Because it runs on the handler's thread, each SDK call the handles make
 * happens there rather than on the thread that queued the request.
 */
package com.prisalio.android.sanguokill.payment.offer;

import android.os.Handler;
import android.os.Message;

import com.umeng.socialize.utils.Log;

/**
 * Runs every OfferManager request on the thread it was created on, by OfferManager's message
 * codes.
 */
final class OfferMessageHandler extends Handler {
    /**
     * The implicit super() is Handler's no-argument constructor, which binds to the current
     * thread's Looper.
     */
    OfferMessageHandler() {}

    // recive msg
    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Any Throwable from a lookup or an SDK call, including the NullPointerException from an
        // unknown provider ID, is printed and that message dropped, so a failing request does not
        // stop later ones.
        try {
            switch (message.what) {
                case OfferManager.LOAD_OFFER: {
                    final int offerID = message.arg1;
                    OfferManager.getOffer(offerID).loadOffer();
                }
                    break;

                case OfferManager.OPEN_OFFERS: {
                    final int offerID = message.arg1;
                    OfferHandle offerHandle = OfferManager.getOffer(offerID);
                    Log.b("offer1", "open offer " + offerID);
                    offerHandle.openOffer();
                }
                    break;

                case OfferManager.OPEN_POPUP_OFFER: {
                    final int offerID = message.arg1;
                    OfferManager.getOffer(offerID).openPopupOffer();
                }
                    break;

                case OfferManager.OPEN_VIDEO_OFFER: {
                    final int offerID = message.arg1;
                    OfferManager.getOffer(offerID).openVideoOffer();
                }
                    break;

                case OfferManager.FETCH_POINTS: {
                    final int offerID = message.arg1;
                    OfferManager.getOffer(offerID).fetchPoints();
                }
                    break;

                // arg2 holds the amount set by OfferManager.spendPoints; it is passed through
                // without checks.
                case OfferManager.SPEND_POINTS: {
                    final int offerID = message.arg1;
                    final int amount = message.arg2;
                    OfferManager.getOffer(offerID).spendPoints(amount);
                }
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
