/*
 * Runs a Xiaomi purchase in two steps: log in, then pay offline with the product code that native
 * code maps from the product id. The static hasLogin flag is shared by every instance, so after
 * one successful login, later pay calls go straight to payImpl. The SDK returns its results
 * through finishLoginProcess and finishPayProcess, which report them through paySuccess or
 * payFail.
 */
package com.prisalio.android.sanguokill.payment.purchase;

import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.android.sanguokill.util.Log;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class XiaoMiPurchaseHandle extends PurchaseHandle implements OnLoginProcessListener, OnPayProcessListener {
	private static boolean hasLogin = false;
	public static void init() {
	}

	public XiaoMiPurchaseHandle(PurchaseInfo info) {
		super(info);
	}


	@Override
	public void pay() {
		if(!hasLogin) {
			SanGuoKillActivity.getInstance().runOnUiThread(new XiaoMiLoginRunnable(this));
		} else {
			payImpl();
		}
	}
	
	private void payImpl() {
		String productCode = PurchaseManager.nativeGetXiaoMiID(getProductID());
		// With no mapped code the method only logs and returns, so neither paySuccess nor payFail
		// is called for this purchase.
		if (productCode == null || "".equals(productCode)) {
			Log.print("SanGuoKill", "xiaomi not match pay code");
			return;
		}

		SanGuoKillActivity.getInstance().runOnUiThread(new XiaoMiOfflinePayRunnable(this, productCode));
	}

	@Override
	public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
		switch(code){
		case 0:{
			//登录成功
			hasLogin = true;
			payImpl();
			break;
		}
		default:{
			//登录失败
			payFail("登录失败", false);
			break;
		}
		}
	}

	@Override
	public void finishPayProcess(int code) {
		switch(code){
		case 0:
		{
			//支付成功
			paySuccess();
			break;

		}
		// This result code is handled exactly like code 0 and reports success.
		case -18005:{
			paySuccess();
			break;
		}
		case -12:
		case -18004:{
			//支付取消
			payFail("支付取消", false);
			break;
		}
		// Any other code is a failure and passes true to payFail, unlike a login failure or a
		// cancellation, which pass false.
		default :{
			payFail("支付失败", true);
			break;
		}
		}
	}
}
