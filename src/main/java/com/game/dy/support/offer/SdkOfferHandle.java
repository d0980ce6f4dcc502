package com.game.dy.support.offer;

import android.app.Activity;

import com.game.dy.support.DYLog;
import com.game.dy.support.DYSupportActivity;

/**
 * 各积分墙接入的共同部分：当前 Activity、默认支持普通和插屏、空的生命周期，以及把积分交给原生。
 */
abstract class SdkOfferHandle implements OfferHandle {

	static Activity activity() {
		return (Activity) DYSupportActivity.getInstance();
	}

	/** 原生给这个积分墙的编号 */
	abstract int key();

	/** 积分墙报来的积分交给原生 */
	void report(int points) {
		DYOfferManager.postOfferGotEarnPoint(key(), points);
	}

	void failed(String error) {
		DYLog.info(getClass().getSimpleName() + " points failed: " + error);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void exit() {
	}

	public boolean isCommonOfferSupported() {
		return true;
	}

	public boolean isPopupOfferSupported() {
		return true;
	}
}
