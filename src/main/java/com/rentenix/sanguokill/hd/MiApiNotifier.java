package com.rentenix.sanguokill.hd;

/**
 * Receives the MiApi points: the balance, the balance with the points just earned, or a failure.
 */
public interface MiApiNotifier {

	void getUpdatePoints(int points);

	void getUpdatePoints(int totalPoints, int earnedPoints);

	void getUpdatePointsFailed(String error);
}
