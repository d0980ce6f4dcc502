/*
 * Holds one ad's fields as a parser sets them. Only the id and the content address can be read
 * back. Visibility comes from whether a content address exists, and getPayload returns the object
 * itself. trackClick forwards a click to the listener set earlier.
 */
package c.o.a.d.y.ad.model;

import android.text.TextUtils;

import c.o.a.d.y.ad.listener.O2OAdListener;

/**
 * 广告服务器返回的一条广告；它本身就是内容视图显示和记录点击的对象
 */
public final class AdInfo {
	private String id;
	private String redirectUrl;
	private String requestUrl;
	private String type;
	private int clickAction;
	private long duration;
	private int shake;
	private O2OAdListener listener;

	public void setId(String id) {
		this.id = id;
	}

	public String getAdvertId() {
		return id;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	/** 要显示的内容：图片、视频或网页的地址 */
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setClickAction(int clickAction) {
		this.clickAction = clickAction;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setShake(int shake) {
		this.shake = shake;
	}

	/** 有内容可显示时为 1，否则为 0 */
	public int getVisibility() {
		// Example: a null or empty requestUrl gives 0, and any non-empty address gives 1.
		return TextUtils.isEmpty(requestUrl) ? 0 : 1;
	}

	public AdInfo getPayload() {
		return this;
	}

	/** 点击时告诉谁 */
	public void setListener(O2OAdListener listener) {
		this.listener = listener;
	}

	public void trackClick() {
		// With no listener set, a click is dropped without any effect.
		if (listener != null) {
			listener.onClick();
		}
	}
}
