/*
 * Starts each request on its own new HttpRequestTask thread, so runAsync returns immediately and
 * the result reaches the callback later.
 */
package com.weltanix.net;

/**
 * 简单的异步封装
 */
public class AsyncDigRunner {
	/** 异步请求 */
	public static void runAsync(String url, Parameters params, String method,
			HttpCallback callback) {
		new HttpRequestTask(url, params, method, callback).start();
	}
}
