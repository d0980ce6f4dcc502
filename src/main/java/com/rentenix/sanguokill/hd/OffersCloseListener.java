package com.rentenix.sanguokill.hd;

/**
 * Told by AppConnect when the Waps offer wall closes.
 */
public interface OffersCloseListener {

	void onOffersClose();
}
