/*
 * Performs the step that openPayForChannel queued: shows the channel dialog, or pays directly with
 * the single pending info at index 0.
 */
package com.game.dy.support.purchase;

import android.os.Handler;
import android.os.Message;

final class PurchaseMessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2068:
			DYPurchaseManager.showPurchaseDialog();
			break;
		case 2067: {
			DYPurchaseManager.notifyPayDialog(DYPurchaseManager.pendingInfos.get(0));
			break;
		}
		}
	}
}
