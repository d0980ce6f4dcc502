/*
 * Lazily created singleton that starts a download for a cached ad: it looks up the AdInfo by id in
 * DataAdCache and passes its URL, subject, id, track id and package name to Zdown.downFrUrl.
 */
package com.weltanix.adcache;

import android.content.Context;
import android.util.Log;

import com.rentenix.sanguokill.hd.Zdown;

public class AdDownloader {
	private static AdDownloader instance = null;
	
	private AdDownloader(){
		
	}
	
	//单例
	synchronized public static AdDownloader getInstance(){
		if(instance == null){
			instance = new AdDownloader();
		}
		return instance;
	}
		
	/**
	 * 下载广告
	 * @param context
	 * @param adId:广告ID
	 */
	public void download(Context context, String adId){
		Zdown down = new Zdown(context);
		// Nothing is downloaded until the cache is flagged loaded; a null or unknown id is ignored
		// silently.
		if(DataAdCache.getInstance().getLoaded() == false) {
			Log.i("adlog", "数据为空！正在请求数据！请稍后再取！");
		}else{
		if(adId != null){
			AdInfo adInfo = DataAdCache.getInstance().getAdInfoById(adId);
			if(adInfo != null){
				down.downFrUrl(adInfo.getDownloadUrl(), adInfo.getAdSubject(), adId, adInfo.getTrackId(), adInfo.getPackageName());
			}
		}
	}
}
}
