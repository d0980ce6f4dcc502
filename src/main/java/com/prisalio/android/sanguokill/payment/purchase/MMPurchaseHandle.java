/*
 * Pays on the "mm" channel through BillingPurchaseHandle's billing flow.
 */
package com.prisalio.android.sanguokill.payment.purchase;

public class MMPurchaseHandle extends BillingPurchaseHandle {

	public MMPurchaseHandle(PurchaseInfo info) {
		super(info, "mm");
	}
}
