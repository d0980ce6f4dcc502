/*
 * Holds one banner ration parsed from a config JSON object; its fields are read once in the
 * constructor, and only publisherId can change afterwards, through its setter.
 */
package com.fennelin.ecom.mads;

import org.json.JSONObject;

/**
 * One banner source of the config: the adapter id and what that adapter asks for.
 */
public class AdRation {

	private final int id;
	private final String adId;
	private final String key;
	private final String adslotId;
	private String publisherId;

	public AdRation(JSONObject json) {
		// Missing keys do not throw: optInt gives 0 and optString gives an empty string.
		id = json.optInt("id");
		adId = json.optString("adId");
		key = json.optString("key");
		adslotId = json.optString("adslotId");
		publisherId = json.optString("publisherId");
	}

	public int getId() {
		return id;
	}

	public String getAdId() {
		return adId;
	}

	public String getKey() {
		return key;
	}

	public String getAdslotId() {
		return adslotId;
	}

	public String getPublisherId() {
		return publisherId;
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}
}
