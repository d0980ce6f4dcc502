/*
 * Dismisses the channel dialog, then starts payment for the clicked button's channel through
 * DYPurchaseManager.notifyPayDialog.
 */
package com.game.dy.support.purchase;

import android.view.View;

class PurchaseClickListener implements View.OnClickListener {
	final DYPurchaseDialog dialog;
	final DYPurchaseInfo info;

	PurchaseClickListener(DYPurchaseDialog dialog, DYPurchaseInfo info) {
		this.dialog = dialog;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		DYPurchaseManager.notifyPayDialog(info);
	}
}
