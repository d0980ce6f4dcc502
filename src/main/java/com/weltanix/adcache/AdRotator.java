/*
 * Round-robin access to the ads held in DataAdCache, returning null until the cache is flagged
 * loaded.
 */
package com.weltanix.adcache;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdRotator {
	private static AdRotator instance = null;
	/**
	 * Static, so the position is shared across all calls; it is reset to 0 when the singleton is
	 * built.
	 */
	private  static int index = 0;
	private ArrayList<AdInfo> ads = new ArrayList<AdInfo>();
	
	private AdRotator(){
		index = 0;
	}
	
	//单例  
    synchronized public static AdRotator getInstance(){
    	if(instance == null){
    		instance = new AdRotator();
    	}
    	return instance;
    }
    
    /**
     * 获取所有广告
     */
    public List<AdInfo> getAds(){
    	if(DataAdCache.getInstance().getLoaded() == false){
				Log.i("adlog", "数据为空！正在请求数据！请稍后再取！");
				return null;
			 }
		 // The result is this singleton's own list, cleared and refilled on each call, so a list
		 // returned earlier also changes.
		 ads.clear();
    	 ads.addAll(DataAdCache.getInstance().getAdInfos());
    	 return ads;
			};

    /**
     * 返回当前广告并切换到下一个
     */
    public AdInfo nextAd(){
    	if(DataAdCache.getInstance().getLoaded() == false) {
    		 Log.i("adlog", "数据为空！正在请求数据！请稍后再取！");
    		return null;
    	}
    	// With 3 cached ads, index runs 0, 1, 2 and then wraps to 0. An index left past a shrunken
    	// list makes getAdInfo return the first ad, and an empty cache returns null.
    	AdInfo info = DataAdCache.getInstance().getAdInfo(index);
    	index++;
    	if(index >= DataAdCache.getInstance().getAdInfos().size()){
    		index = 0;
    	}
    	return info;
    }
}
