package com.fennelin.ecom.mads;

/**
 * Screen events that pause and resume what an ad shows.
 */
public interface AdEventListener {

	void onScreenLocked();

	void onScreenUnLocked();
}
