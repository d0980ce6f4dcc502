/*
 * Sends the display report for one page. When the owner parses the reply as "success", every entry
 * of that page is set to yesDisplay; when the reply is null or anything else, they are set to
 * noDisplay. The callback is invoked only in the success case.
 */
package com.weltanix.open;

import com.weltanix.android.data.DataFloat;
import com.weltanix.android.data.FloatDataManager;
import com.weltanix.net.HttpCallback;
import com.rentenix.sanguokill.hd.Bota;
import com.rentenix.sanguokill.hd.Bsce;

/**
 * 上报广告展示并更新展示状态
 * 
 */
class DisplayReportTask implements Runnable {

	final DigGridOpen owner;

	private final String adIds;

	private final String trackIds;

	private final int pageNum;

	private final HttpCallback callback;

	DisplayReportTask(DigGridOpen owner, String adIds, String trackIds, int pageNum, HttpCallback callback) {
		this.owner = owner;
		this.adIds = adIds;
		this.trackIds = trackIds;
		this.pageNum = pageNum;
		this.callback = callback;
	}

	@Override
	public void run() {
		String url = "http://stats.example/api/sdk/cloud/stat/displayed?";
		String par = Bota.getURLParams() + "&ad_id=" + adIds + "&track_id=" + trackIds + "&from=grid" + "&";
		String rst = Bsce.connectToURL(url, par);

		int size = 0;

		// Recomputes the page's entry count with the same rule as DigGridOpen.displayPage, so
		// indexes page*9 through page*9+size-1 are updated. With 20 entries, page 2 covers indexes
		// 18 and 19.
		if (FloatDataManager.getInstance().size() / 9 > pageNum) {
			size = 9;
		} else {
			size = FloatDataManager.getInstance().size() % 9;
		}

		if (rst != null) {
			String result = owner.parseResponse(rst);

			if (result.equals("success")) {

				for (int i = 0; i < size; i++) {
					FloatDataManager.getInstance().getData(FloatDataManager.getInstance().getUninstalledIds().get(
							pageNum * 9 + i)).setDisplayState(DataFloat.DisplayState.yesDisplay);
				}

				if (callback != null) {
					callback.onComplete(rst);
				}

			} else {
				for (int i = 0; i < size; i++) {
					FloatDataManager.getInstance().getData(FloatDataManager.getInstance().getUninstalledIds().get(
							pageNum * 9 + i)).setDisplayState(DataFloat.DisplayState.noDisplay);
				}
			}
		} else {
			for (int i = 0; i < size; i++) {
				FloatDataManager.getInstance().getData(FloatDataManager.getInstance().getUninstalledIds().get(
						pageNum * 9 + i)).setDisplayState(DataFloat.DisplayState.noDisplay);
			}
		}

	}
}
