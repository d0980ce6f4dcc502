package com.rentenix.sanguokill.hd;

/**
 * Called when the user confirms leaving the game from the exit ad.
 */
public interface MPExitListener {

	void onExit();
}
