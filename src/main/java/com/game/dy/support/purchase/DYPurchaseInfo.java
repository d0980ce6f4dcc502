/*
 * Mutable value holder for one purchase offer (channel key, price, name and description), filled
 * by DYPurchaseManager and read by DYPurchaseHandle and the dialog.
 */
package com.game.dy.support.purchase;

public class DYPurchaseInfo {
	private int channelKey;
	private float price;
	private String name;
	private String desc;

	/**
	 * DYPurchaseManager passes the channel's display label as name and the product name as desc.
	 */
	public DYPurchaseInfo(int channelKey, float price, String name, String desc) {
		this.channelKey = channelKey;
		this.price = price;
		this.name = name;
		this.desc = desc;
	}

	/***********************************************
	 * getters and setters
	 ***********************************************/
	public final int getChannelKey() {
		return channelKey;
	}

	public final void setChannelKey(int channelKey) {
		this.channelKey = channelKey;
	}

	public final float getPrice() {
		return price;
	}

	public final void setPrice(float price) {
		this.price = price;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getDesc() {
		return desc;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}
}
