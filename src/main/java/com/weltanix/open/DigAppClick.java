/*
 * Public entry for click reports. reportClick keeps the callback and hands the ids to a
 * ClickReportTask on the shared pool, which calls back into parseResult to read the server's
 * reply.
 */
package com.weltanix.open;

import com.weltanix.android.data.StatParseHandler;
import com.weltanix.net.HttpCallback;
import com.weltanix.window.Unit;

public class DigAppClick extends DigOpen {

	private HttpCallback callback;

	/**
	 * 上报广告点击
	 * @param entrust 未使用
	 */
	public void reportClick(String adId, String trackId, boolean entrust, HttpCallback callback) {
					
		this.callback = callback;
			
		reportClickAsync(adId, trackId, callback);
	}

	//异步读取数据
	public void reportClickAsync(String adId, String trackId, HttpCallback callback) {
		// If the pool is shut down, the task is dropped and the callback never fires.
		if(!Unit.getThreadPoolInstance().isShutdown())

			Unit.getThreadPoolInstance().execute(new ClickReportTask(this, adId, trackId, callback));
	}

	//将点击平台轮询返回的数据进行json解析
	public String parseResult(String res) {		
		return (String) new StatParseHandler().parse(res);
	}
}
