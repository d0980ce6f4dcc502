/*
 * Four no-argument callbacks; AdInfo.trackClick forwards clicks here through onClick.
 */
package c.o.a.d.y.ad.listener;

/**
 * AdView 的广告回调：请求成功或失败、广告被点击、广告被关闭
 */
public interface O2OAdListener {
	void onAdSuccess();

	void onAdFailed();

	void onClick();

	void onClose();
}
