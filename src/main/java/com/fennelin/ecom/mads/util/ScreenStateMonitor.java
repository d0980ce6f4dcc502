package com.fennelin.ecom.mads.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fennelin.ecom.mads.AdEventListener;
import com.fennelin.ecom.mads.LockScreenReceiver;

/**
 * Tells a listener when the screen turns off and on, while registered.
 */
public class ScreenStateMonitor {

	private final Context context;
	private final LockScreenReceiver receiver;
	private boolean registered;

	public ScreenStateMonitor(Context context, AdEventListener listener) {
		this.context = context;
		this.receiver = new LockScreenReceiver(listener);
	}

	public void register() {
		if (!registered) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			context.registerReceiver(receiver, filter);
			registered = true;
		}
	}

	public void unregister() {
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}
}
