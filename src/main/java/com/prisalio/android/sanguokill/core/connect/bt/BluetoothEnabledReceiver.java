/*
 * Wakes the thread blocked in BTHelper.enableAndWait. On each adapter state change it checks
 * whether the adapter is now on, and if so it unregisters itself and notifies every waiter on the
 * shared lock.
 */
package com.prisalio.android.sanguokill.core.connect.bt;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.android.sanguokill.util.Log;

final class BluetoothEnabledReceiver extends BroadcastReceiver
{
	final Object lock;

	BluetoothEnabledReceiver(Object lock) {
		super();
		this.lock = lock;
	}
	
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("SanGuoKill", "BT enable: " + action);
		// Only STATE_ON ends the wait; intermediate states such as turning on are ignored, and the
		// receiver stays registered.
		if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)
				&& BTHelper.adapter.getState() == BluetoothAdapter.STATE_ON) {
			SanGuoKillActivity.getInstance().unregisterReceiver(this);

			synchronized(lock) {
				lock.notifyAll();
			}
		}
	}
}
