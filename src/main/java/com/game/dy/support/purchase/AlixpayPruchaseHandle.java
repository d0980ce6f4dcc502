package com.game.dy.support.purchase;

/**
 * 支付宝支付
 */
public class AlixpayPruchaseHandle extends BillingPurchaseHandle {

	public AlixpayPruchaseHandle(DYPurchaseInfo info) {
		super(info, "alipay");
	}
}
