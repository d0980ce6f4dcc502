/*
 * Builds one event URL per call and sends it on a new thread; a failure is only logged.
 */
package com.fennelin.ecom.mads.download;

import com.fennelin.ecom.mads.settings.AdSettings;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;

import java.io.IOException;

/**
 * Reports download events of an ad's app to the ad server: 1 download started, 2 downloaded.
 */
public class AdEventReporter {

	public static void report(int event, String id, String data, Object extra) {
		// report(1, "7", "d", null) gives SERVER/fennelin/event?ev=1&id=7&data=d; extra is added
		// only when non-null, through its toString.
		final String url = AdSettings.SERVER + "/fennelin/event?ev=" + event + "&id=" + SDKUtils.encode(id)
				+ "&data=" + SDKUtils.encode(data) + (extra == null ? "" : "&extra=" + SDKUtils.encode(extra.toString()));
		new Thread() {
			@Override
			public void run() {
				try {
					SDKUtils.request(url, null, null);
				} catch (IOException e) {
					LogUtils.w("AdEventReporter", e.toString());
				}
			}
		}.start();
	}
}
