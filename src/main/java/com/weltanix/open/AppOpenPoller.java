/*
 * Runs on the shared thread pool and loops while mRunning is true. When the network is up, each
 * pass starts a fetch and then waits 15 seconds; when it is down, it rechecks after 2 seconds.
 */
package com.weltanix.open;

import com.weltanix.net.NetStateManager;

/**
 * 联网时轮询服务器数据，成功后停止
 * 
 */
class AppOpenPoller implements Runnable {

	final DigAppOpen owner;
	/**
	 * Marked volatile because AppOpenCallback clears it from the fetch task's thread to end this
	 * loop.
	 */
	volatile boolean mRunning;
	boolean mWaiting;
	
	AppOpenPoller(DigAppOpen owner) {
		this.owner = owner;
		this.mRunning = true;
		this.mWaiting = false;
	}

	@Override
	public void run() {
		while (mRunning) {
			if (NetStateManager.isNetworkAvailable()) {
				owner.fetchAsync(new AppOpenCallback(this));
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
