/*
 * Follows the same polling flow as DigAppOpen, but wired to ZdyAppOpenPoller and ZdyFetchTask,
 * with replies parsed by ZDYJSParseHandler. Polling starts only when entrust is true and the
 * shared pool is still running. ZdyAppOpenCallback reads the listener field.
 */
package com.weltanix.open;

import com.weltanix.net.HttpCallback;
import com.weltanix.window.Unit;
import com.weltanix.adcache.ZDYJSParseHandler;

public class DigZDYAppOpen extends DigOpen {

	HttpCallback callback;

	/**
	 * 允许退出应用后轮询
	 * @param entrust 是否启用退出应用后轮询，true为启用，false为禁用
	 */
	public void startPolling(long timeMillis, int durse_time, int time, boolean entrust, HttpCallback callback) {
					
		this.callback = callback;
		
		if(entrust && !Unit.getThreadPoolInstance().isShutdown())
			Unit.getThreadPoolInstance().execute(new ZdyAppOpenPoller(this));
	}

	public void parseZdyResponse(String res) {
		new ZDYJSParseHandler().parse(res);
	}

	public void fetchZdyAsync(HttpCallback callback) {
		if (!Unit.getThreadPoolInstance().isShutdown())
			Unit.getThreadPoolInstance().execute(new ZdyFetchTask(this, callback));
	}
}
