/*
 * Pays on the "wpay" channel through BillingPurchaseHandle's billing flow.
 */
package com.prisalio.android.sanguokill.payment.purchase;

public class WPayPurchaseHandle extends BillingPurchaseHandle {

	public WPayPurchaseHandle(PurchaseInfo info) {
		super(info, "wpay");
	}
}
