/*
 * Pays on the "mobile360" channel through BillingPurchaseHandle's billing flow.
 */
package com.prisalio.android.sanguokill.payment.purchase;

public class Mobile360PurchaseHandle extends BillingPurchaseHandle {

	public Mobile360PurchaseHandle(PurchaseInfo info) {
		super(info, "mobile360");
	}
}
