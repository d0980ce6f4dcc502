package com.fennelin.ecom.mads;

import com.fennelin.ecom.mads.settings.AdSettings;
import com.fennelin.ecom.mads.util.SDKUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of an ad request and the request URL they make.
 */
public class AdServerSettings {

	private final Map<String, String> settings = new LinkedHashMap<String, String>();

	public void addSetting(String key, String value) {
		settings.put(key, value);
	}

	public void addSettings(Map<String, String> map) {
		if (map != null) {
			settings.putAll(map);
		}
	}

	/** The ad server's URL with every parameter, e.g. ".../fennelin/ad?muid=1&mmid=2&sty=6". */
	public String getRequestUrl() {
		StringBuilder url = new StringBuilder(AdSettings.SERVER).append("/fennelin/ad?");
		for (Map.Entry<String, String> e : settings.entrySet()) {
			if (url.charAt(url.length() - 1) != '?') {
				url.append('&');
			}
			url.append(SDKUtils.encode(e.getKey())).append('=').append(SDKUtils.encode(e.getValue()));
		}
		return url.toString();
	}
}
