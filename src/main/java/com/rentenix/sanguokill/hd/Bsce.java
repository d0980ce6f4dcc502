package com.rentenix.sanguokill.hd;

import com.weltanix.exception.DigException;
import com.weltanix.net.HttpManager;

/**
 * GET requests of the MiApi SDK and the grid: the wall's stat calls, the banner and its reports.
 * With the server.base setting, every request goes to that server instead of the URL's own host.
 */
public class Bsce {

	static final String BANNER = "http://api.offerwall.example/api/sdk/banner";

	/** The URL with its scheme, host and port replaced by the server.base setting, when set. */
	static String rebase(String url) {
		String base = System.getProperty("server.base");
		return base == null ? url : base + url.replaceFirst("^\\w+://[^/]+", "");
	}

	/** GETs url + params; the body, or null on any failure. */
	public static String connectToURL(String url, String params) {
		try {
			String body = HttpManager.download(rebase(url + params), null, null, "GET");
			return body.length() == 0 ? null : body;
		} catch (DigException e) {
			return null;
		}
	}

	/** The banner ad for these connect parameters. */
	public String getResponse(String params) {
		return connectToURL(BANNER + "?", params);
	}

	public void ontap(String url) {
		connectToURL(url, "");
	}

	public void onimpression(String url) {
		connectToURL(url, "");
	}
}
