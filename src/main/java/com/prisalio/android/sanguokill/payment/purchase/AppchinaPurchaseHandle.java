/*
 * Pays on the "appchina" channel through BillingPurchaseHandle's billing flow.
 */
package com.prisalio.android.sanguokill.payment.purchase;

public class AppchinaPurchaseHandle extends BillingPurchaseHandle {

	public AppchinaPurchaseHandle(PurchaseInfo info) {
		super(info, "appchina");
	}
}
