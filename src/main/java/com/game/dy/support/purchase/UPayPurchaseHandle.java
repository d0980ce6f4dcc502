/*
 * Binds a DYPurchaseInfo to the "upay" channel of BillingPurchaseHandle.
 */
package com.game.dy.support.purchase;

/**
 * UPay支付
 */
public class UPayPurchaseHandle extends BillingPurchaseHandle {

	public UPayPurchaseHandle(DYPurchaseInfo info) {
		super(info, "upay");
	}
}
