package com.game.dy.support;

import android.content.Context;
import android.os.Bundle;

import com.game.dy.support.offer.DYOfferManager;
import com.game.dy.support.purchase.DYPurchaseManager;
import com.game.dy.support.push.DYPushHandle;
import com.game.dy.support.sns.DYWeixinHandle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏 Activity 的基类：保存当前实例，启动 DY 的积分墙、支付、微信和推送模块，并把生命周期转给它们。
 */
public abstract class DYSupportActivity extends Cocos2dxActivity {

	static {
		// 游戏的原生库；在没有它的环境（如单元测试）里由替身回答原生调用
		try {
			System.loadLibrary("game");
		} catch (UnsatisfiedLinkError e) {
		}
	}

	private static DYSupportActivity instance;

	public static Context getInstance() {
		return instance;
	}

	/** 在 GL 线程上运行；子类交给它的 GL 视图 */
	public abstract void runOnGLThread(Runnable runnable);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		DYOfferManager.init();
		DYPurchaseManager.init();
		DYWeixinHandle.init();
	}

	/** 推送的主题要用到子类在 onCreate 里初始化的工具，所以在 onCreate 之后注册 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		DYPushHandle.init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DYOfferManager.onPause();
		DYPurchaseManager.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DYOfferManager.onResume();
		DYPurchaseManager.onResume();
	}

	@Override
	protected void onDestroy() {
		DYOfferManager.onExit();
		DYPurchaseManager.onExit();
		super.onDestroy();
	}
}
