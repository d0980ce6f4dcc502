package net.lorravik.tools.st;

/**
 * 插播广告展示的监听
 */
public interface SpotListener {

	/** 展示失败（还没有加载到广告） */
	void slibssd();

	/** 展示成功 */
	void slibtsd();

	/** 广告关闭 */
	void slibusd();
}
