/*
 * Contract for offer handlers, which DYOfferManager obtains through a static getInstance and
 * drives with lifecycle calls and queued requests.
 */
package com.game.dy.support.offer;

public interface OfferHandle {
	public void init();

	public void pause();

	public void resume();

	public void exit();
	
	public boolean isCommonOfferSupported();
	
	public boolean isPopupOfferSupported();
	
	public void loadOffer();
	
	public void openCommonOffer();
	
	public void openPopupOffer();
	
	public void fetchPoints();
	
	public void spendPoints(int count);
}
