/*
 * Connects ZdyAppOpenPoller fetch results to the owning DigZDYAppOpen. onError and onIOException
 * are forwarded to the owner's listener if one is set, and polling continues. onComplete parses
 * the reply, tells the listener with null and clears mRunning so the poll loop exits.
 */
package com.weltanix.open;

import com.weltanix.net.HttpCallback;

import java.io.IOException;

/**
 * 轮询请求的回调，完成后解析数据并结束轮询
 *
 */
class ZdyAppOpenCallback implements HttpCallback {

    final ZdyAppOpenPoller poller;

    ZdyAppOpenCallback(ZdyAppOpenPoller poller) {
        this.poller = poller;
    }

    @Override
    public void onIOException(IOException ioe) {
        if (poller.owner.callback != null) {
            poller.owner.callback.onIOException(ioe);
        }
    }

    @Override
    public void onError(Exception e) {
        if (poller.owner.callback != null) {
            poller.owner.callback.onError(e);
        }
    }

    @Override
    public void onComplete(String rst) {
        poller.owner.parseZdyResponse(rst);
        if (poller.owner.callback != null) {
            poller.owner.callback.onComplete(null);
        }
        poller.mRunning = false;
    }


}
