/*
 * Pays on the "dangle" channel through BillingPurchaseHandle's billing flow.
 */
package com.prisalio.android.sanguokill.payment.purchase;

public class DangLePurchaseHandle extends BillingPurchaseHandle {

	public DangLePurchaseHandle(PurchaseInfo info) {
		super(info, "dangle");
	}
}
