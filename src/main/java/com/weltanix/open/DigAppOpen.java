/*
 * Starts background polling for data when entrust is true, keeping the listener in a
 * package-visible field that AppOpenCallback reads. Each poll round submits an AppOpenFetchTask
 * through fetchAsync, and a successful reply is handed to parseResponse.
 */
package com.weltanix.open;

import com.weltanix.android.data.JSParseHandler;
import com.weltanix.net.HttpCallback;
import com.weltanix.window.Unit;

public class DigAppOpen extends DigOpen {

	HttpCallback callback;

	/**
	 * 允许退出应用后轮询
	 * @param entrust 是否启用退出应用后轮询，true为启用，false为禁用
	 */
	public void startPolling(long timeMillis, int durse_time, int time, boolean entrust, HttpCallback callback) {
					
		this.callback = callback;
		
		if(entrust && !Unit.getThreadPoolInstance().isShutdown())
			Unit.getThreadPoolInstance().execute(new AppOpenPoller(this));
	}

	//将服务器返回的数据进行json解析
	public void parseResponse(String res) {
		new JSParseHandler().parse(res);
	}

	//异步读取数据
	public void fetchAsync(HttpCallback callback) {
		if (!Unit.getThreadPoolInstance().isShutdown())
			Unit.getThreadPoolInstance().execute(new AppOpenFetchTask(this, callback));
	}
}
