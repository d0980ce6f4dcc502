/*
 * Starts a Xiaomi login from the main activity on the UI thread; the purchase handle receives
 * finishLoginProcess, which continues into payment on success.
 */
package com.prisalio.android.sanguokill.payment.purchase;

import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

class XiaoMiLoginRunnable implements Runnable {
	final XiaoMiPurchaseHandle handle;
	XiaoMiLoginRunnable(XiaoMiPurchaseHandle handle) {
		this.handle = handle;
	}
	@Override
	public void run() {
		MiCommplatform.getInstance().miLogin(SanGuoKillActivity.getInstance(), handle);

	}
}
