/*
 * When the dialog's button is clicked, looks up the handle for the chosen purchase's channel and
 * starts payment on it.
 */
package com.prisalio.android.sanguokill.payment.purchase;

import android.content.DialogInterface;

/**
 * "Yes" in the confirm dialog pays on the purchase's channel.
 */
class ConfirmPayListener implements DialogInterface.OnClickListener {

	private final PurchaseInfo purchaseInfo;

	ConfirmPayListener(PurchaseInfo purchaseInfo) {
		this.purchaseInfo = purchaseInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PurchaseHandle handle = PurchaseManager.getPurchaseHandle(purchaseInfo);
		// If no handle exists for the channel, the click does nothing.
		if (handle != null) {
			handle.pay();
		}
	}
}
