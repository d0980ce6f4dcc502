/*
 * When run, reports a failed payment to native code with the handle's order id, channel key and
 * error text.
 */
package com.game.dy.support.purchase;

class DidPayFailTask implements Runnable {
	final DYPurchaseHandle handle;
	final String reason;

	DidPayFailTask(DYPurchaseHandle handle, String reason) {
		this.handle = handle;
		this.reason = reason;
	}

	@Override
	public void run() {
		DYPurchaseManager.nativeDidPayProductFail(handle.getOrderId(), handle.getChannelKey(), reason);
	}
}
