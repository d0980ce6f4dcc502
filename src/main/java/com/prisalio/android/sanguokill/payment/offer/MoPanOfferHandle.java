/*
 * Satisfies OfferHandle only in form: init, onExit and all six interface methods have empty
 * bodies, so no offer opens and no points are reported.
 */
package com.prisalio.android.sanguokill.payment.offer;

public class MoPanOfferHandle implements OfferHandle {

    private static MoPanOfferHandle instanct;

    /**
     * Creates the single instance on the first call and returns it on every later call.
     */
    public static MoPanOfferHandle getInstance() {
        if (instanct == null) {
            instanct = new MoPanOfferHandle();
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
        // 未接入
    }

    @Override
    public void spendPoints(int points) {
        // 未接入
    }
}
