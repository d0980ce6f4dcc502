/*
 * Pays on the "nduo" channel through BillingPurchaseHandle's billing flow.
 */
package com.prisalio.android.sanguokill.payment.purchase;

public class NduoPruchaseHandle extends BillingPurchaseHandle {

	public NduoPruchaseHandle(PurchaseInfo info) {
		super(info, "nduo");
	}
}
