package com.game.dy.support;

public class DYUtils {

	/** 屏幕宽度（像素） */
	public static int screenWidth() {
		return DYSupportActivity.getInstance().getResources().getDisplayMetrics().widthPixels;
	}
}
