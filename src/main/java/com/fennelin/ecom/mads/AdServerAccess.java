package com.fennelin.ecom.mads;

import com.fennelin.ecom.mads.util.SDKUtils;

import java.io.IOException;

/**
 * Sends one ad request and hands the answer, or the error, to its handler on the main thread.
 */
public class AdServerAccess extends AsyncTaskEx {

	private final String userAgent;
	private final AdResponseHandler handler;

	public AdServerAccess(String userAgent, AdResponseHandler handler) {
		this.userAgent = userAgent;
		this.handler = handler;
	}

	@Override
	protected Object doInBackground(Object... urls) {
		try {
			return SDKUtils.request((String) urls[0], userAgent, null);
		} catch (IOException e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof IOException) {
			handler.processError(((IOException) result).getMessage(), (IOException) result);
		} else {
			handler.processResponse((String) result);
		}
	}
}
