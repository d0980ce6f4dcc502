package net.lorravik.tools.st;

/**
 * 插播广告展示的监听
 */
public interface SpotListener {

	/** 展示失败（还没有加载到广告） */
	void onSpotShowFailed();

	/** 展示成功 */
	void onSpotShown();

	/** 广告关闭 */
	void onSpotClosed();
}
