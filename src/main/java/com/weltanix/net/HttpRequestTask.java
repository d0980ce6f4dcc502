/*
 * Thread that performs one HttpManager.download call and passes the body to the callback's
 * onComplete, or passes a DigException to onError. Both callbacks run on this task's own thread,
 * not on the caller's thread. A null callback simply discards the outcome.
 */
package com.weltanix.net;

import com.weltanix.exception.DigException;

/**
 * 异步请求任务
 */
class HttpRequestTask extends Thread {

	private final String url;
	private final Parameters params;
	private final String method;
	private final HttpCallback callback;

	/**
	 * 请求任务
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param method
	 *            请求方式
	 * @param callback
	 *            回调接口 用于通知主线程
	 */
	HttpRequestTask(String url, Parameters params, String method,
			HttpCallback callback) {
		super();
		this.url = url;
		this.params = params;
		this.method = method;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			String rst = HttpManager.download(url, params, null, method);
			if (callback != null) {
				callback.onComplete(rst);
			}
		} catch (DigException e) {
			if (callback != null) {
				callback.onError(e);
			}
		}
	}
}
