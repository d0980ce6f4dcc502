package com.weltanix.net;

import java.io.IOException;

/**
 * The code here invokes these methods from background threads.
 */
public interface HttpCallback {
	/**
	 * 完成回调
	 * @param rst
	 */
	void onComplete(String rst);
	/**
	 *  错误回调
	 * @param e
	 */
    void onError(Exception e);

    /**
     * Dig 请求异常
     * @param e
     */
    void onIOException(IOException e);
}
