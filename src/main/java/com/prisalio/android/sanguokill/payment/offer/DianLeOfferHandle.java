/*
 * Connects an offer-wall SDK to OfferHandle and acts as its own listener. fetchPoints and
 * spendPoints pass this object to the SDK, and results come back through gTMS, gTMF, sMS and sMF.
 * gTMS and sMS forward the received number to OfferManager as a total. gTMF and sMF log an
 * analytics error that includes the reason.
 */
package com.prisalio.android.sanguokill.payment.offer;

import com.sanguokill.OfferWallManager;
import com.sanguokill.GTMListener;
import com.sanguokill.SMListener;
import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.android.sanguokill.analytics.AndroidUmengAnalyticsHelper;

import java.util.HashMap;

public class DianLeOfferHandle implements GTMListener, SMListener, OfferHandle {
    private static DianLeOfferHandle instanct;

    public static DianLeOfferHandle getInstance() {
        if (instanct == null) {
            instanct = new DianLeOfferHandle();
        }
        return instanct;
    }

    public static void init() {
        // An initialization failure is printed and swallowed, so the game keeps running even if
        // the SDK does not start.
        try {
            OfferWallManager.init(SanGuoKillActivity.getInstance(), "YOUR_DIANLE_APP_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onExit() {
    }

    @Override
    public void loadOffer() {
    }

    @Override
    public void openOffer() {
        OfferWallManager.showOfferWall(SanGuoKillActivity.getInstance());
    }

    @Override
    public void openPopupOffer() {
    }

    @Override
    public void openVideoOffer() {
    }

    @Override
    public void fetchPoints() {
        OfferWallManager.getTotalPoints(SanGuoKillActivity.getInstance(), this);
    }

    @Override
    public void spendPoints(int points) {
        OfferWallManager.spendPoints(SanGuoKillActivity.getInstance(), points, this);
    }

    @Override
    public void gTMF(String reason) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Concatenating the reason means a null reason appears as the text "null" inside the event
        // value.
        params.put("OFFER_DIANLE", "查询积分失败(" + reason + ")");
        AndroidUmengAnalyticsHelper.event("payment_offers_error", params);
    }

    @Override
    public void gTMS(String type, long num) {
        // Narrowing long to int keeps only the low 32 bits, so 2147483648 would arrive as
        // -2147483648.
        OfferManager.offerGotTotalPoint(OfferManager.nativeGetDianLeID(), (int) num);
    }

    @Override
    public void sMF(String reason) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("OFFER_DIANLE", "消费积分失败(" + reason + ")");
        AndroidUmengAnalyticsHelper.event("payment_offers_error", params);
    }

    @Override
    public void sMS(long num) {
        // The number given to sMS goes to offerGotTotalPoint, the same call gTMS uses, with the
        // same narrowing to int.
        OfferManager.offerGotTotalPoint(OfferManager.nativeGetDianLeID(), (int) num);
    }

}
