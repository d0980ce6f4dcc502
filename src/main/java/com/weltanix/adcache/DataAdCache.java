/*
 * Process-wide singleton holding the parsed ad list and a loaded flag. ZDYJSParseHandler clears
 * and refills the list, AdManager and AdRequestCallback set the flag, and AdRotator and
 * AdDownloader read both. Lookups by id scan the list linearly and use the first match.
 */
package com.weltanix.adcache;

import java.util.ArrayList;
import java.util.List;

public class DataAdCache {
	private static DataAdCache instance = null;
	private ArrayList<AdInfo> adInfos = new ArrayList<AdInfo>();
        private Boolean loaded = false;
	
	private DataAdCache(){
          loaded = false;
        }

	protected Boolean getLoaded() {
		return loaded;
	}

	protected void setLoaded(Boolean loaded) {
		this.loaded = loaded;
	}

	//单例
	synchronized public static DataAdCache getInstance(){
		if(instance == null){
			instance = new DataAdCache();
		}
		return instance;
	}
	
	/**
	 * Also resets loaded, so AdRotator and AdDownloader give nothing until setLoaded(true) is
	 * called again.
	 */
	protected void clear(){
		adInfos.clear();
          loaded = false;
	}
	
	//获取所有广告
	protected List<AdInfo> getAdInfos(){
		return adInfos;
	}
	
	/**
	 * An index at or past the end returns the first ad instead of throwing, for example index 5 in
	 * a 3-item list returns item 0.
	 */
	protected AdInfo getAdInfo(int index){
		if(adInfos.size() == 0){
			return null;
		}
		if(index >= adInfos.size()){
			return adInfos.get(0);
		}
		return adInfos.get(index);
	}
	
	//搜索adId的广告
		protected AdInfo getAdInfoById(String adId) {
			int index = indexOfAdId(adId);
			Logger.info("duijei", "index:" + index);
			if(adId == null || index == -1){
				return null;
			}else{
			return adInfos.get(index);
			}
		}
	
	//添加广告
		protected void addAdInfo(AdInfo adInfo) {
			adInfos.add(adInfo);
		}
	
	//根据广告的id删除广告
		protected void removeAdInfo(String adID) {
			if (adID != null) {
				int index = indexOfAdId(adID);
				if (index != -1) {
					adInfos.remove(index);
				}
			}
		}
	
	//广告显示更新
		public void markInstalled(String adID) {
			// A null or unknown id does nothing; only the first ad with a matching id is updated.
			int index = indexOfAdId(adID);
			Logger.info("duijei", "index:" + index);
			if (index == -1) {
				return;
			}
			AdInfo info = adInfos.get(index);
			if (info != null) {
				info.setInstallStatus(AdInfo.InstallStatus.Install);
				}
		}

	//找不到时返回 -1
	private int indexOfAdId(String adId) {
		if (adId != null) {
			for (int i = 0; i < adInfos.size(); i++) {
				if (adId.equals(adInfos.get(i).getAdId())) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}

	}


}
