/*
 * Base for channel payment handlers: exposes the DYPurchaseInfo fields, assigns an order id
 * lazily, and reports will-pay, success and failure to native code through tasks run on the GL
 * thread. The first assignment of the order id is what sends the will-pay report.
 */
package com.game.dy.support.purchase;

import android.content.Context;

import com.game.dy.support.DYSupportActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public abstract class DYPurchaseHandle {
	private DYPurchaseInfo info;
	protected String orderId;

	public DYPurchaseHandle(DYPurchaseInfo info) {
		this.info = info;
		this.orderId = "";
	}

	public final int getChannelKey() {
		return info.getChannelKey();
	}

	public final String getProductName() {
		return info.getName();
	}

	public final String getProductDesc() {
		return info.getDesc();
	}

	public final float getPrice() {
		return info.getPrice();
	}

	abstract public void startPay();

	public void notifyWillPay() {
		Context context = DYSupportActivity.getInstance();
		if (context != null && context instanceof DYSupportActivity) {
			((DYSupportActivity) context).runOnGLThread(new WillPayTask(this));
		}
	}

	public void notifyPaySuccess() {
		Context context = DYSupportActivity.getInstance();
		if (context != null && context instanceof DYSupportActivity) {
			((DYSupportActivity) context).runOnGLThread(new DidPaySuccessTask(this));
		}
	}

	public void notifyPayFail(String errorInfo) {
		Context context = DYSupportActivity.getInstance();
		if (context != null && context instanceof DYSupportActivity) {
			((DYSupportActivity) context).runOnGLThread(new DidPayFailTask(this, errorInfo));
		}
	}

	public String getOrderId() {
		if (orderId == null || "".equals(orderId)) {
			// Example: at 03-12 14:25:30 the prefix is 0312142530; with nextInt 1234567890 the
			// joined string is 03121425301234567890, and its first 15 characters, 031214253012345,
			// become the id.
			SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
			String orderIdString = formatter.format(new Date()) + new Random().nextInt();
			trySetOrderId(orderIdString.substring(0, 15));
		}
		return orderId;
	}

	public boolean trySetOrderId(String orderId) {
		// The id is set once; later calls return false and leave it unchanged, so a subclass can
		// supply its own id only before getOrderId generates one.
		if (this.orderId == null || "".equals(this.orderId)) {
			this.orderId = orderId;
			notifyWillPay();
			return true;
		}
		return false;
	}
}
