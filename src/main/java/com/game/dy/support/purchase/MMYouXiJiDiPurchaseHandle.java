package com.game.dy.support.purchase;

/**
 * 移动游戏基地支付
 */
public class MMYouXiJiDiPurchaseHandle extends BillingPurchaseHandle {

	public MMYouXiJiDiPurchaseHandle(DYPurchaseInfo info) {
		super(info, "mm_youxijidi");
	}
}
