package com.weltanix.net;

import com.weltanix.exception.DigException;

/**
 * 异步请求任务
 */
class HttpRequestTask extends Thread {

	private final String url;
	private final Parameters params;
	private final String tag;
	private final HttpCallback callback;

	/**
	 * 请求任务
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param tag
	 *            请求方式
	 * @param callback
	 *            回调接口 用于通知主线程
	 */
	HttpRequestTask(String url, Parameters params, String tag,
			HttpCallback callback) {
		super();
		this.url = url;
		this.params = params;
		this.tag = tag;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Runs on this thread, so callbacks fire here and not on the caller's thread; a null
		// callback discards both result and error.
		try {
			String rst = HttpManager.download(url, params, null, tag);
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
