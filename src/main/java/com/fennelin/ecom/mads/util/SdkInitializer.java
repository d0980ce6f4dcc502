package com.fennelin.ecom.mads.util;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * One-time setup shared by every entry point: the ad, click and stats requests keep the ad
 * server's cookies.
 */
public class SdkInitializer {

	public static synchronized void init() {
		if (CookieHandler.getDefault() == null) {
			CookieHandler.setDefault(new CookieManager());
		}
	}
}
