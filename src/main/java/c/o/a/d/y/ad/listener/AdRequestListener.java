/*
 * Callbacks for the ad server's answer: one ad on success, nothing on failure.
 */
package c.o.a.d.y.ad.listener;

import c.o.a.d.y.ad.model.AdInfo;

/**
 * 广告服务器的应答（在后台线程回调）
 */
public interface AdRequestListener {
	void onAdSuccess(AdInfo adInfo);

	void onAdFailed();
}
