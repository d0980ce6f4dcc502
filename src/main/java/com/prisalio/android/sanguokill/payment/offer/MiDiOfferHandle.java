/*
 * Implements OfferHandle with empty bodies throughout, including init and onExit, so selecting
 * this network shows nothing and reports no points.
 */
package com.prisalio.android.sanguokill.payment.offer;

public class MiDiOfferHandle implements OfferHandle {
    private static MiDiOfferHandle instanct;

    /**
     * Creates the single instance on the first call and hands back the same one afterwards.
     */
    public static MiDiOfferHandle getInstance() {
        if (instanct == null) {
            instanct = new MiDiOfferHandle();
        }
        return instanct;
    }

    public static void init() {
    }

    public static void onExit() {
    }

    @Override
    public void loadOffer() {
    }

    @Override
    public void openOffer() {
        // 未接入
    }

    @Override
    public void openPopupOffer() {
    }

    @Override
    public void openVideoOffer() {
        // 未接入
    }

    @Override
    public void fetchPoints() {
    }

    @Override
    public void spendPoints(int points) {
    }

}
