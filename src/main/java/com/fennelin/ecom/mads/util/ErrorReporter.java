package com.fennelin.ecom.mads.util;

import com.fennelin.ecom.mads.settings.AdSettings;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uploads the SDK's errors to the ad server, once the server has switched reporting on
 * ("reportbug").
 */
public class ErrorReporter {

	private static final ErrorReporter INSTANCE = new ErrorReporter();
	private static volatile String publisherId = "";

	private volatile boolean reportBug = false;

	public static ErrorReporter getInstance() {
		return INSTANCE;
	}

	public static void setPublisherId(String id) {
		publisherId = id;
	}

	public void setReportBug(boolean reportBug) {
		this.reportBug = reportBug;
	}

	public void report(Throwable e) {
		if (!reportBug || e == null) {
			return;
		}
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		final String form = "pid=" + SDKUtils.encode(publisherId) + "&trace=" + SDKUtils.encode(trace.toString());
		new Thread() {
			@Override
			public void run() {
				try {
					SDKUtils.request(AdSettings.SERVER + "/fennelin/error", null, form);
				} catch (IOException e) {
					LogUtils.w("ErrorReporter", e.toString());
				}
			}
		}.start();
	}
}
