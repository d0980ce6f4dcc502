/*
 * Forwards screen broadcasts to an AdEventListener. ACTION_SCREEN_ON calls onScreenUnLocked and
 * ACTION_SCREEN_OFF calls onScreenLocked, so the first fires when the screen turns on, not on
 * unlock. Other actions and a null listener are ignored, and the listener comes through the
 * constructor, so the receiver is registered in code.
 */
package com.fennelin.ecom.mads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennelin.ecom.mads.util.LogUtils;

public class LockScreenReceiver extends BroadcastReceiver {
	private AdEventListener listener;

	public LockScreenReceiver(AdEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			if (listener != null) {
				LogUtils.e(LockScreenReceiver.class.getSimpleName(), "UnlockScreen");
				listener.onScreenUnLocked();
			}
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			if (listener != null) {
				LogUtils.e(LockScreenReceiver.class.getSimpleName(), "LockScreen");
				listener.onScreenLocked();
			}
		}
	}
}
