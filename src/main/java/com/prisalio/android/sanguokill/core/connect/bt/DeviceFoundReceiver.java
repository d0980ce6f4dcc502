/*
 * Handles discovery broadcasts for a BTClient. Each newly found device is stored in the client's
 * devices map by address and announced once to native code, and the discovery-finished broadcast
 * unregisters this receiver.
 */
package com.prisalio.android.sanguokill.core.connect.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.android.sanguokill.util.Log;

class DeviceFoundReceiver extends BroadcastReceiver
{
	final BTClient client;

	DeviceFoundReceiver(BTClient client) {
		super();
		this.client = client;
	}
	
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("SanGuoKill", "receive: " + action);
	
		// Broadcasts that arrive after the client is closed are ignored.
		if(client.isClose) {
			return;
		}

		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
			String deviceAddr = BTHelper.getDeviceAddress(device);
			String deviceName = BTHelper.getDeviceName(device);
			
			// Repeat sightings of an address are skipped; devices with no address all share the
			// same fallback key, so only the first of them is kept.
			if (!client.devices.containsKey(deviceAddr)) {
				Log.d("SanGuoKill", "find device: " + deviceAddr + "  " + deviceName);
				client.devices.put(deviceAddr, device);
				client.nativeServerBecameAvailable(deviceAddr, deviceName);
			}
			
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			Log.d("SanGuoKill", "searching end...");
			
			try {
				// An error from unregistering is printed and ignored, so the broadcast handling
				// still finishes.
				SanGuoKillActivity.getInstance().unregisterReceiver(this);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
