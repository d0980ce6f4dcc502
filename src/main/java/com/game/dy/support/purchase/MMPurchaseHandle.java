package com.game.dy.support.purchase;

/**
 * 移动 MM支付
 */
public class MMPurchaseHandle extends BillingPurchaseHandle {

	public MMPurchaseHandle(DYPurchaseInfo info) {
		super(info, "mm");
	}
}
