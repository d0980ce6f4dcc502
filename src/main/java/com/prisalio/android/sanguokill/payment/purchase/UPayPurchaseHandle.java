/*
 * Pays on the "upay" channel through BillingPurchaseHandle's billing flow.
 */
package com.prisalio.android.sanguokill.payment.purchase;

public class UPayPurchaseHandle extends BillingPurchaseHandle {

	public UPayPurchaseHandle(PurchaseInfo info) {
		super(info, "upay");
	}
}
