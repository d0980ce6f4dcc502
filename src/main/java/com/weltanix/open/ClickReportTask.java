/*
 * Sends one click report for an ad id and track id pair. The callback is notified only when the
 * owner's parseResult yields "success". A null response or any other result ends the task with no
 * callback, and exceptions are not caught here.
 */
package com.weltanix.open;

import com.weltanix.net.HttpCallback;
import com.rentenix.sanguokill.hd.Bota;
import com.rentenix.sanguokill.hd.Bsce;

/**
 * 上报广告点击
 */
class ClickReportTask implements Runnable{

	final DigAppClick owner;
	private final String adId;
	private final String trackId;
	private final HttpCallback callback;

	ClickReportTask(DigAppClick owner, String adId, String trackId, HttpCallback callback) {
		this.owner = owner;
		this.adId = adId;
		this.trackId = trackId;
		this.callback = callback;
	}
	@Override
	public void run() {
		//点击状态平台轮询路由
		String url = "http://stats.example/api/sdk/cloud/stat/clicked?";
		String par = Bota.getURLParams()
				+ "&ad_id=" + adId + "&track_id=" + trackId + "&from=grid"+ "&";
		//返回数据反馈的结果
		String res = Bsce.connectToURL(url,par);
		if (res != null) {
			String result = owner.parseResult(res);
			if (result.equals("success") && callback != null) {
				callback.onComplete(res);
			}
		}
	}
}
