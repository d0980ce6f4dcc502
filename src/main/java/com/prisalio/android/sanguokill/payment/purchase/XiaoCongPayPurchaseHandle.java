/*
 * Pays on the "xiaocong" channel through BillingPurchaseHandle's billing flow.
 */
package com.prisalio.android.sanguokill.payment.purchase;

public class XiaoCongPayPurchaseHandle extends BillingPurchaseHandle {

	public XiaoCongPayPurchaseHandle(PurchaseInfo info) {
		super(info, "xiaocong");
	}
}
