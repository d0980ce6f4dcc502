package com.game.dy.support.purchase;

import android.app.Activity;

import billing.BillingService;

import com.game.dy.support.DYSupportActivity;

/**
 * 由计费服务完成的支付：向原生要订单号，付款后报告成功或失败。
 */
abstract class BillingPurchaseHandle extends DYPurchaseHandle implements BillingService.Callback {

	private final String channel;

	BillingPurchaseHandle(DYPurchaseInfo info, String channel) {
		super(info);
		this.channel = channel;
	}

	@Override
	public void startPay() {
		trySetOrderId(DYPurchaseManager.nativeRequestOrderId(getChannelKey()));
		BillingService.pay((Activity) DYSupportActivity.getInstance(), channel, getOrderId(),
				getProductDesc(), getPrice(), 1, this);
	}

	public void onResult(boolean paid, String message) {
		if (paid) {
			notifyPaySuccess();
		} else {
			notifyPayFail(message);
		}
	}
}
