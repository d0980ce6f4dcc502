/*
 * Callbacks that AdSdk relays for load results, display, click and close, each given the notify
 * method's boolean.
 */
package com.obvivia.cily;

public interface AdStatusListener {

	// 广告加载成功
	void getAdStatusSucceed(boolean succeed);

	// 广告加载失败
	void getAdStatusFail(boolean fail);

	// 广告展示成功
	void showAdSucceed(boolean succeed);

	// 广告点击
	void clickedAdNotify(boolean status);

	//广告展示关闭（如自动关闭或者点点关闭）
	void closeAdSucceed(boolean success);
}
