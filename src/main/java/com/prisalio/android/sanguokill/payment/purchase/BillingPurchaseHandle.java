package com.prisalio.android.sanguokill.payment.purchase;

import billing.BillingService;

import com.prisalio.android.sanguokill.SanGuoKillActivity;

/**
 * A channel paid through the billing service: success or failure goes back to native.
 */
abstract class BillingPurchaseHandle extends PurchaseHandle implements BillingService.Callback {

	private final String channel;

	BillingPurchaseHandle(PurchaseInfo info, String channel) {
		super(info);
		this.channel = channel;
	}

	/** The billing service needs no set-up. */
	public static void init() {
	}

	@Override
	public void pay() {
		PurchaseInfo info = getInfo();
		BillingService.pay(SanGuoKillActivity.getInstance(), channel, generalOrderNo(), info.getProductName(),
				info.getPrice(), info.getNums(), this);
	}

	public void onResult(boolean paid, String message) {
		if (paid) {
			paySuccess();
		} else {
			payFail(message, true);
		}
	}
}
