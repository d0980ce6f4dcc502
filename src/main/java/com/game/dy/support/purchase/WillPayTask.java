/*
 * When run, tells native code that a payment is starting, passing the handle's order id and
 * channel key.
 */
package com.game.dy.support.purchase;

class WillPayTask implements Runnable {
	final DYPurchaseHandle handle;

	WillPayTask(DYPurchaseHandle handle) {
		this.handle = handle;
	}

	@Override
	public void run() {
		DYPurchaseManager.nativeWillPayProduct(handle.getOrderId(), handle.getChannelKey());
	}
}
