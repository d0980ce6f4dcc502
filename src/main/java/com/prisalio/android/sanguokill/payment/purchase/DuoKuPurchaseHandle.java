/*
 * Pays on the "duoku" channel through BillingPurchaseHandle's billing flow.
 */
package com.prisalio.android.sanguokill.payment.purchase;

public class DuoKuPurchaseHandle extends BillingPurchaseHandle {

	public DuoKuPurchaseHandle(PurchaseInfo info) {
		super(info, "duoku");
	}
}
