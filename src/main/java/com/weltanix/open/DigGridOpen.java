/*
 * Singleton that reports which ads on a page were displayed. displayPage joins the ad ids and
 * track ids of up to nine FloatDataManager entries into comma-separated strings and marks those
 * entries waitDisplay. It then queues a DisplayReportTask, which later sets them to yesDisplay or
 * noDisplay depending on the parsed reply.
 */
package com.weltanix.open;

import com.weltanix.android.data.DataFloat;
import com.weltanix.android.data.FloatDataManager;
import com.weltanix.android.data.StatParseHandler;
import com.weltanix.net.HttpCallback;
import com.weltanix.window.Unit;

/**
 * 广告展示统计接口（单例）
 * 
 */
public class DigGridOpen extends DigOpen {

    private HttpCallback callback;

    private static DigGridOpen instance = null;

    private DigGridOpen() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DigGridOpen getInstance() {
        if (instance == null) {
            instance = new DigGridOpen();
        }
        return instance;
    }

    /**
     * 上报一页（最多 9 个）广告的展示
     *
     * @param page    页码
     * @param entrust 未使用
     */
    public void displayPage(int page, boolean entrust, HttpCallback callback) {

        this.callback = callback;

        // Entry page*9 seeds both strings without a leading comma, and the loop below appends each
        // further entry after a comma, so ids a, b and c become "a,b,c".
        String adIds = FloatDataManager.getInstance().getData(FloatDataManager.getInstance().getUninstalledIds().get(page * 9 + 0)).getAdId();
        String trackIds = FloatDataManager.getInstance().getData(FloatDataManager.getInstance().getUninstalledIds().get(page * 9 + 0)).getTrackId();

        FloatDataManager.getInstance().getData(FloatDataManager.getInstance().getUninstalledIds().get(page * 9 + 0)).setDisplayState(DataFloat.DisplayState.waitDisplay);
        int size = 0;
        // Full pages hold 9 entries and the last page holds the remainder. With 20 entries, pages
        // 0 and 1 get 9 because 20/9=2 is greater than the page number, and page 2 gets 20%9=2,
        // covering indexes 18 and 19.
        if (FloatDataManager.getInstance().size() / 9 > page) {
            size = 9;
        } else {
            size = FloatDataManager.getInstance().size() % 9;
        }

        for (int i = 1; i < size; i++) {
            adIds += "," + FloatDataManager.getInstance().getData(FloatDataManager.getInstance().getUninstalledIds().get(page * 9 + i)).getAdId();
            trackIds += "," + FloatDataManager.getInstance().getData(FloatDataManager.getInstance().getUninstalledIds().get(page * 9 + i)).getTrackId();
            FloatDataManager.getInstance().getData(FloatDataManager.getInstance().getUninstalledIds().get(page * 9 + i)).setDisplayState(DataFloat.DisplayState.waitDisplay);
        }

        reportDisplayAsync(adIds, trackIds, page, callback);
    }

    public String parseResponse(String res) {
        return (String) new StatParseHandler().parse(res);
    }

    public void reportDisplayAsync(String adIds, String trackIds, int page, HttpCallback callback) {
        if(!Unit.getThreadPoolInstance().isShutdown())
        Unit.getThreadPoolInstance().execute(new DisplayReportTask(this, adIds, trackIds, page, callback));
    }
}
