package com.fennelin.ecom.mads.util;

import com.fennelin.ecom.mads.settings.AdSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Collects ad requests, serves, shows, clicks and failures by ration id, style and publisher, and
 * sends them to the ad server on flush. Nothing is sent before init.
 */
public class StatsReporter {

	private static final List<String> pending = new ArrayList<String>();
	private static ExecutorService sender;

	public static synchronized void init() {
		if (sender == null) {
			sender = Executors.newSingleThreadExecutor();
		}
	}

	public static void recordRequest(int ration, int style, String publisherId) {
		record("request", ration, style, publisherId);
	}

	public static void recordAdServed(int ration, int style, String publisherId) {
		record("served", ration, style, publisherId);
	}

	public static void recordShow(int ration, int style, String publisherId) {
		record("show", ration, style, publisherId);
	}

	public static void recordClick(int ration, int style, String publisherId) {
		record("click", ration, style, publisherId);
	}

	public static void recordFailure(int ration, int style, String publisherId) {
		record("failure", ration, style, publisherId);
	}

	private static synchronized void record(String event, int ration, int style, String publisherId) {
		pending.add("ev=" + event + "&ration=" + ration + "&sty=" + style + "&pid=" + SDKUtils.encode(publisherId));
	}

	/** Sends what was recorded, in the background. */
	public static synchronized void flush() {
		if (sender == null || pending.isEmpty()) {
			return;
		}
		final String[] records = pending.toArray(new String[0]);
		pending.clear();
		sender.execute(new Runnable() {
			@Override
			public void run() {
				for (String record : records) {
					try {
						SDKUtils.request(AdSettings.SERVER + "/fennelin/stats?" + record, null, null);
					} catch (IOException e) {
						LogUtils.w("StatsReporter", e.toString());
					}
				}
			}
		});
	}
}
