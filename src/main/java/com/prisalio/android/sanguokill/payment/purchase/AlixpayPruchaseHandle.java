package com.prisalio.android.sanguokill.payment.purchase;

import android.app.ProgressDialog;

import com.alipay.pay.PartnerConfig;
import com.prisalio.android.sanguokill.SanGuoKillActivity;

/**
 * Alipay: fetches the partner keys from the payment server first (AlipayRsaKeyTask), then pays.
 */
public class AlixpayPruchaseHandle extends BillingPurchaseHandle {

	public AlixpayPruchaseHandle(PurchaseInfo info) {
		super(info, "alipay");
	}

	@Override
	public void pay() {
		ProgressDialog dialog = new ProgressDialog(SanGuoKillActivity.getInstance());
		dialog.setMessage("正在连接支付宝…");
		dialog.setCancelable(false);
		dialog.show();
		new AlipayRsaKeyTask(this, dialog).execute();
	}

	/** Pays once the keys have come; without them there is no Alipay payment. */
	void requestPruchase() {
		if (PartnerConfig.PARTNER == null || PartnerConfig.PARTNER.length() == 0) {
			generalOrderNo();
			payFail("支付宝参数获取失败", true);
			return;
		}
		super.pay();
	}
}
