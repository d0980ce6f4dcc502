/*
 * Holds a key and point count and, when run, passes them to the native earn-point callback.
 */
package com.game.dy.support.offer;

final class EarnPointTask implements Runnable {
	final int offerId;
	final int points;

	EarnPointTask(int offerId, int points) {
		this.offerId = offerId;
		this.points = points;
	}

	@Override
	public void run() {
		DYOfferManager.offerGotEarnPoint(offerId, points);
	}
}
