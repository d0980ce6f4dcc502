/*
 * An immutable record of one purchase: the channel, product id, count and price, plus the channel
 * name shown on the list's button and the product name sent to billing.
 */
package com.prisalio.android.sanguokill.payment.purchase;

/**
 * One purchase of a product on one payment channel.
 */
public class PurchaseInfo {

	private final int channel;
	private final int productID;
	/**
	 * nums is the quantity that goes to native with each payment call and to the billing request.
	 */
	private final int nums;
	/**
	 * The float price is passed as it stands to BillingService.pay.
	 */
	private final float price;
	private final String channelName;
	private final String productName;

	public PurchaseInfo(int channel, int productID, int nums, float price, String channelName, String productName) {
		this.channel = channel;
		this.productID = productID;
		this.nums = nums;
		this.price = price;
		this.channelName = channelName;
		this.productName = productName;
	}

	public int getChannel() {
		return channel;
	}

	public int getProductID() {
		return productID;
	}

	public int getNums() {
		return nums;
	}

	public float getPrice() {
		return price;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getProductName() {
		return productName;
	}
}
