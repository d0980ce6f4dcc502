package com.prisalio.android.sanguokill.core.connect.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;

import com.prisalio.android.sanguokill.SanGuoKillActivity;

import java.util.UUID;

public final class BTHelper
{
	/**
	 * Client and server must use this same UUID for the RFCOMM service to match.
	 */
	protected static final UUID SPP_UUID = UUID.fromString("c72c13cb-1247-4b16-9637-0c6b245ef327");

	public static final int DISCOVERABLE_DURATION_SECONDS = 200;

	protected static BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private static boolean adapterChecked = false;
	private static boolean adapterUsable = false;

	/**
	 * The result is computed once and then cached. It is false when the BluetoothAdapter class
	 * cannot be loaded or the device has no default adapter.
	 */
	public static final boolean isBluetoothUsable() {
		if (!adapterChecked) {
			adapterChecked = true;

			try {
				Class.forName("android.bluetooth.BluetoothAdapter");
			} catch (Throwable e) {
				e.printStackTrace();

				if (adapter == null) {
					adapter = BluetoothAdapter.getDefaultAdapter();
				}

				if (adapter == null) {
					adapterUsable = false;
				} else {
					adapterUsable = false;
				}
				return adapterUsable;
			}

			if (adapter == null) {
				adapter = BluetoothAdapter.getDefaultAdapter();
			}

			if (adapter == null) {
				adapterUsable = false;
			} else {
				adapterUsable = true;
			}
		}
		
		return adapterUsable;
	}

	/**
	 * If Bluetooth is unusable or the adapter reports an empty address, the placeholder is
	 * returned, so callers never get null.
	 */
	public static final String getLocalAddress() {
		String addr = "blueAddr";
		if(isBluetoothUsable()) {
			addr = adapter.getAddress();
			if(addr == null || addr.length() <= 0) {
				addr = "blueAddr";
			}
		}
		return addr;
	}

	/**
	 * Devices with no address all map to the same placeholder, so they share one key in address
	 * maps.
	 */
	public static final String getDeviceAddress(BluetoothDevice device) {
		String addr = device.getAddress();
		if(addr == null || addr.length() <= 0) {
			addr = "unKnowAddr";
		}

		return addr;
	}
	
	public static final String getLocalName() {
		String name = "blueName";
		if(isBluetoothUsable()) {
			name = adapter.getName();
			if(name == null || name.length() <= 0) {
				name = "blueName";
			}
		}
		return name;
	}

	public static final String getDeviceName(BluetoothDevice device) {
		String name = device.getName();
		if(name == null || name.length() <= 0) {
			name = "unKnowName";
		}
		
		return name;
	}
	
	public static final void disableBluetooth() {
		if(adapter != null && adapter.isEnabled()) {
			adapter.disable();
		}
	}
	
	/**
	 * This blocks the calling thread until BluetoothEnabledReceiver sees STATE_ON, so never call
	 * it on the UI thread. If the adapter is already on, it returns at once; if enable() is
	 * refused, it returns the state it has.
	 */
	public static final int enableAndWait() {
		if(adapter.getState() == BluetoothAdapter.STATE_ON) {
			return adapter.getState();
		}
		
		// Block until the receiver reports that the adapter is on.
		final Object lock = new Object();
		BluetoothEnabledReceiver receiver = new BluetoothEnabledReceiver(lock);
		IntentFilter bluetoothEnabledIntentFilter = 
				new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
		// The receiver is registered before enable() so the state change cannot be missed.
		SanGuoKillActivity.getInstance().
			registerReceiver(receiver, bluetoothEnabledIntentFilter);
		
		// A refused enable() sends no state change, so nothing would wake the wait.
		if(!adapter.enable()) {
			SanGuoKillActivity.getInstance().unregisterReceiver(receiver);
			return adapter.getState();
		}
		synchronized (lock) {
			try {
				// The adapter may be on before this thread waits, so the state is checked first.
				while(adapter.getState() != BluetoothAdapter.STATE_ON) {
					lock.wait();
				}

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		return adapter.getState();
	}
	
	/**
	 * This does nothing when the adapter is off or not discovering.
	 */
	public static final void cancelDiscovery() {
		if(adapter.isEnabled() && adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
	}
}
