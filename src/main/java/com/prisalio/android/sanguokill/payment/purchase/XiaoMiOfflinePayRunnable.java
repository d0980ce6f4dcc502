/*
 * Builds an offline purchase request for one Xiaomi product code and starts it from the main
 * activity on the UI thread. The handle both supplies the order number and quantity and receives
 * the result through finishPayProcess.
 */
package com.prisalio.android.sanguokill.payment.purchase;

import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

class XiaoMiOfflinePayRunnable implements Runnable {

	final XiaoMiPurchaseHandle handle;
	final String productCode;
	XiaoMiOfflinePayRunnable(XiaoMiPurchaseHandle xiaoMiPurchaseHandle, String productCode) {
		this.handle = xiaoMiPurchaseHandle;
		this.productCode = productCode;
	}
	@Override
	public void run() {
		MiBuyInfoOffline miBuyInfoOffline = new MiBuyInfoOffline();
	 
		miBuyInfoOffline.setCpOrderId(handle.generalOrderNo());//商户订单号
		
		miBuyInfoOffline.setProductCode(productCode);//计费点id
		int nums = handle.getNums();
		// Counts of zero or less become 1, so 0 gives 1 and 3 stays 3, because the request needs
		// at least one item.
		nums = nums>0?nums:1;
		miBuyInfoOffline.setCount((nums));//购买的道具数量，至少为1
		
		
		MiCommplatform.getInstance().miUniPayOffline(SanGuoKillActivity.getInstance(), miBuyInfoOffline, handle);
	}

}
