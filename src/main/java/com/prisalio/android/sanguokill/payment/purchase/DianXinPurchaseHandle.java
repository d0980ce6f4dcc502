/*
 * Pays on the "dianxin" channel through BillingPurchaseHandle's billing flow.
 */
package com.prisalio.android.sanguokill.payment.purchase;

public class DianXinPurchaseHandle extends BillingPurchaseHandle {

	public DianXinPurchaseHandle(PurchaseInfo info) {
		super(info, "dianxin");
	}
}
