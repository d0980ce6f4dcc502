/*
 * Common contract for each offer network: load, show wall, popup or video, then query or spend
 * points.
 */
package com.prisalio.android.sanguokill.payment.offer;

public interface OfferHandle {
	public void loadOffer();
	public void openOffer();
	public void openPopupOffer();
	public void openVideoOffer();
	public void fetchPoints();
	public void spendPoints(int points);
}
