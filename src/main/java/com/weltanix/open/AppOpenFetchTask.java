/*
 * Pool task that requests data once, building the query from Bota.getURLParams() plus a from=grid
 * marker, and passes the response string to the callback. Any exception thrown while building or
 * sending the request is caught and routed to onError instead.
 */
package com.weltanix.open;

import com.weltanix.net.HttpCallback;
import com.rentenix.sanguokill.hd.Bota;
import com.rentenix.sanguokill.hd.Bsce;

/**
 * 从服务器读取数据
 *
 */
class AppOpenFetchTask implements Runnable {

    final DigAppOpen owner;
    private final HttpCallback callback;

    AppOpenFetchTask(DigAppOpen owner, HttpCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String url = "http://stats.example/api/sdk/cloud/get?";
            String par = Bota.getURLParams() + "&from=grid" + "&";
            String json = Bsce.connectToURL(url, par);
            if (callback != null)
                callback.onComplete(json);
        } catch (Exception e) {
            if (callback != null)
                callback.onError(e);
        }
    }
}
