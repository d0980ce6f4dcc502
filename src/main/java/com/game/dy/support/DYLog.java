package com.game.dy.support;

import android.util.Log;

public class DYLog {

	public static void info(String msg) {
		Log.i("DYLog", msg);
	}
}
