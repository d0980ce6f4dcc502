/*
 * When run, reports a successful payment to native code with the handle's order id and channel
 * key.
 */
package com.game.dy.support.purchase;

class DidPaySuccessTask implements Runnable {
	final DYPurchaseHandle handle;

	DidPaySuccessTask(DYPurchaseHandle handle) {
		this.handle = handle;
	}

	@Override
	public void run() {
		DYPurchaseManager.nativeDidPayProductSuccess(handle.getOrderId(), handle.getChannelKey());
	}
}
