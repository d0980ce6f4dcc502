/*
 * Pays on the "unipay" channel through BillingPurchaseHandle's billing flow.
 */
package com.prisalio.android.sanguokill.payment.purchase;

public class UniPayPurchaseHandle extends BillingPurchaseHandle {

	public UniPayPurchaseHandle(PurchaseInfo info) {
		super(info, "unipay");
	}
}
