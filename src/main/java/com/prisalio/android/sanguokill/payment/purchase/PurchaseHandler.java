package com.prisalio.android.sanguokill.payment.purchase;

import android.os.Handler;
import android.os.Message;

/**
 * One channel (2067) asks to confirm the purchase, several (2068) show the channel list.
 */
class PurchaseHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2067:
			PurchaseManager.notifyPayDialog(PurchaseManager.purchaseInfos.get(0));
			break;
		case 2068:
			PurchaseManager.showPurchaseDialog();
			break;
		}
	}
}
