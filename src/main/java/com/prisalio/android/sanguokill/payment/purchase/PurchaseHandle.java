package com.prisalio.android.sanguokill.payment.purchase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * One payment on one channel. Subclasses pay and report back with paySuccess or payFail; the order
 * number comes from generalOrderNo, which also tells native that the payment is starting.
 */
public abstract class PurchaseHandle {

	private final PurchaseInfo info;

	private String orderNo = "";

	public PurchaseHandle(PurchaseInfo info) {
		this.info = info;
	}

	public abstract void pay();

	public PurchaseInfo getInfo() {
		return info;
	}

	public int getProductID() {
		return info.getProductID();
	}

	public int getNums() {
		return info.getNums();
	}

	/** A new order number (month, day, time and a random part) that native hears as prepared. */
	public String generalOrderNo() {
		orderNo = new SimpleDateFormat("MMddHHmmss").format(new Date()) + (new Random().nextInt(90000) + 10000);
		PurchaseManager.nativePreparePay(orderNo, info.getProductID(), info.getChannel(), info.getNums());
		return orderNo;
	}

	public void paySuccess() {
		PurchaseManager.nativePaySuccess(orderNo, info.getProductID(), info.getChannel(), info.getNums());
	}

	public void payFail(String msg, boolean autoReturn) {
		PurchaseManager.nativePayFail(orderNo, info.getProductID(), info.getChannel(), info.getNums(), msg, autoReturn);
	}
}
