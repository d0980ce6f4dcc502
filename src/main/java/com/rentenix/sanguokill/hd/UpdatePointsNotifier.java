package com.rentenix.sanguokill.hd;

/**
 * Receives the Waps points balance from AppConnect.getPoints.
 */
public interface UpdatePointsNotifier {

	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
