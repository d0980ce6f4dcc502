package com.fennelin.ecom.mads.util;

import com.fennelin.ecom.mads.AsyncTaskEx;

import java.io.IOException;

/**
 * Sends a GET to each click URL it is given.
 */
public class ClickReporter extends AsyncTaskEx {

	@Override
	protected Object doInBackground(Object... urls) {
		for (Object url : urls) {
			try {
				SDKUtils.request((String) url, SDKUtils.getUserAgent(), null);
			} catch (IOException e) {
				LogUtils.w("ClickReporter", e.toString());
			}
		}
		return null;
	}
}
