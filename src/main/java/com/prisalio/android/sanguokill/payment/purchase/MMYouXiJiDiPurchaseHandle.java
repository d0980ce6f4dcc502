/*
 * Pays on the "mm_youxijidi" channel through BillingPurchaseHandle's billing flow.
 */
package com.prisalio.android.sanguokill.payment.purchase;

public class MMYouXiJiDiPurchaseHandle extends BillingPurchaseHandle {

	public MMYouXiJiDiPurchaseHandle(PurchaseInfo info) {
		super(info, "mm_youxijidi");
	}
}
