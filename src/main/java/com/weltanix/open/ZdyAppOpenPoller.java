/*
 * Polls while mRunning is true. When the network is available it submits a ZdyFetchTask and sleeps
 * 15 seconds; otherwise it rechecks after 2 seconds. The loop keeps going after a failed fetch and
 * ends once ZdyAppOpenCallback.onComplete clears the flag.
 */
package com.weltanix.open;

import com.weltanix.net.NetStateManager;

/**
 * 联网时轮询服务器数据，成功后停止
 * 
 */
class ZdyAppOpenPoller implements Runnable {

    final DigZDYAppOpen owner;
    volatile boolean mRunning;
    boolean mWaiting;

    ZdyAppOpenPoller(DigZDYAppOpen owner) {
        this.owner = owner;
        this.mRunning = true;
        this.mWaiting = false;
    }

    @Override
    public void run() {
        while (mRunning) {
            if (NetStateManager.isNetworkAvailable()) {
                owner.fetchZdyAsync(new ZdyAppOpenCallback(this));
                mWaiting = true;
            }

            try {
                if (mWaiting)
                    Thread.sleep(15000);
                else
                    Thread.sleep(2000);

                mWaiting = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
