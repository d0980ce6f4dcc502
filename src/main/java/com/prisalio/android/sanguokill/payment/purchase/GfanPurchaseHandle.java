/*
 * Pays on the "gfan" channel through BillingPurchaseHandle's billing flow.
 */
package com.prisalio.android.sanguokill.payment.purchase;

public class GfanPurchaseHandle extends BillingPurchaseHandle {

	public GfanPurchaseHandle(PurchaseInfo info) {
		super(info, "gfan");
	}
}
