/*
 * Connects an AppOpenPoller's fetch results to the owning DigAppOpen. Errors pass straight to the
 * owner's listener, and polling continues.
 */
package com.weltanix.open;

import com.weltanix.net.HttpCallback;

import java.io.IOException;

/**
 * 轮询请求的回调，完成后解析数据并结束轮询
 * 
 */
class AppOpenCallback implements HttpCallback {

	final AppOpenPoller poller;

	AppOpenCallback(AppOpenPoller poller) {
		this.poller = poller;
	}

	@Override
	public void onIOException(IOException ioe) {
		if (poller.owner.callback != null) {
			poller.owner.callback.onIOException(ioe);
		}
	}

	@Override
	public void onError(Exception e) {
		if (poller.owner.callback != null) {
			poller.owner.callback.onError(e);
		}
	}

	@Override
	public void onComplete(String rst) {
		// A completed fetch is parsed first and then announced to the listener with null rather
		// than the raw reply. Only after that is the poller's loop flag cleared.
		poller.owner.parseResponse(rst);
		if (poller.owner.callback != null) {
			poller.owner.callback.onComplete(null);
		}

		poller.mRunning = false;
	}
}
