/*
 * Every method here, static or from OfferHandle, has an empty body, so this network contributes no
 * offers, ads or point reports.
 */
package com.prisalio.android.sanguokill.payment.offer;

public class DomobOfferHandle implements OfferHandle {
    private static DomobOfferHandle instanct;

    /**
     * Creates the single instance on the first call and returns it on later calls.
     */
    public static DomobOfferHandle getInstance() {
        if (instanct == null) {
            instanct = new DomobOfferHandle();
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
