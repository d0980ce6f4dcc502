/*
 * Pool task that fetches one round of data, with the query built from Bota.getURLParams() plus a
 * from=wallboard marker, and delivers the response to the callback. Any exception thrown along the
 * way is caught and sent to onError.
 */
package com.weltanix.open;

import com.weltanix.net.HttpCallback;
import com.rentenix.sanguokill.hd.Bota;
import com.rentenix.sanguokill.hd.Bsce;

/**
 * 自定义读取服务器数据
 * 
 */
class ZdyFetchTask implements Runnable {

    final DigZDYAppOpen owner;
    private final HttpCallback callback;

    ZdyFetchTask(DigZDYAppOpen owner, HttpCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String url = "http://board.example/api/sdk/cloud/get?";
            String par = Bota.getURLParams() + "&from=wallboard" + "&";
            String json = Bsce.connectToURL(url, par);
            if (callback != null)
                callback.onComplete(json);
        } catch (Exception e) {
            if (callback != null)
                callback.onError(e);
        }
    }
}
