/*
 * Client side of a Bluetooth game link. start() runs a thread that enables the adapter, registers
 * a DeviceFoundReceiver for discovery and then blocks in a Looper, while found devices collect in
 * devices keyed by address. connect() looks an address up there and opens an RFCOMM socket on a
 * separate thread, wrapping its streams in a BTGKSessionClient whose own thread delivers incoming
 * messages. Results and errors reach native code through the native callbacks, and close() tears
 * down the session, the socket and the device list.
 */
package com.prisalio.android.sanguokill.core.connect.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.IntentFilter;
import android.os.Looper;

import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.android.sanguokill.util.Log;

import java.io.IOException;
import java.util.HashMap;

public final class BTClient implements Runnable {
	private BluetoothSocket socket;
	private BTGKSessionClient btSession;
	
	/**
	 * Set by close() and cleared by start(); DeviceFoundReceiver ignores broadcasts while it is
	 * true.
	 */
	boolean isClose;
	/**
	 * Filled by DeviceFoundReceiver during discovery; connect() can only reach addresses stored
	 * here.
	 */
	HashMap<String, BluetoothDevice> devices;
	
	/**
	 * Keeps a second connect thread from starting while one is still in openServer; its finally
	 * block resets it.
	 */
	private boolean isOpeningServer;
	
	BTClient() {
		Log.d("SanGuoKill", "BTClient init...");
		devices = new HashMap<String, BluetoothDevice>();
		isOpeningServer = false;
	}
	
	public final void start() {
		Log.d("SanGuoKill", "BTClient start...");
		
		isClose = false;
		new Thread(this).start();
	}
	
	public final void run() {
		// The Looper is prepared so the thread can block in Looper.loop() once discovery has
		// started.
		Looper.prepare();
		
		Log.d("SanGuoKill", "BTClient searching start...");
		isOpeningServer = false;
		
		// enableAndWait blocks until the adapter is on or enable() is refused; any other result is
		// reported as an error and ends the thread.
		if(BTHelper.enableAndWait() != BluetoothAdapter.STATE_ON) {
			Log.d("SanGuoKill", "client open BT fail");
			nativeOccurError(BTHelper.SPP_UUID.toString(), "打开蓝牙失败");
			return;
		}
		
		// A scan that is already running is cancelled before a fresh one starts.
		BTHelper.cancelDiscovery();
		
		DeviceFoundReceiver deviceFoundReceiver = new DeviceFoundReceiver(this);
		IntentFilter filterDeviceFound = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		SanGuoKillActivity.getInstance().registerReceiver(deviceFoundReceiver, filterDeviceFound);
		
		IntentFilter filterDiscoveryFinished = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// One receiver gets both the found-device and the discovery-finished broadcasts, and it
		// unregisters itself when discovery ends.
		SanGuoKillActivity.getInstance().registerReceiver(deviceFoundReceiver, filterDiscoveryFinished);
		
		BTHelper.adapter.startDiscovery();
		Looper.loop();
	}
	
	public final void connect(String srvAddr) {
		Log.d("SanGuoKill", "Client connect: " + srvAddr);
		// A null address or one not found during discovery is ignored without any callback.
		if(srvAddr == null) {
			return;
		}
		
		final BluetoothDevice device = devices.get(srvAddr);
		if(device == null) {
			return;
		}
		
		// A call made while an attempt is still running is dropped, not queued.
		if(!isOpeningServer) {
			isOpeningServer = true;
			
			Thread thread = new Thread(new Runnable() {
				public final void run() {
					openServer(device);
				}
			});
			
			thread.start();
		}
	}
	
	final void openServer(BluetoothDevice device) {
		String localAddr = BTHelper.getLocalAddress();
		String localName = BTHelper.getLocalName();
		
		try {
			// Discovery is cancelled first, since a running scan slows RFCOMM connection attempts.
			BTHelper.cancelDiscovery();
			
			socket = device.createRfcommSocketToServiceRecord(BTHelper.SPP_UUID);
			// connect() blocks until the link is up or it throws, which is why openServer runs on
			// its own thread.
			socket.connect();
			
			btSession = new BTGKSessionClient(BTClient.this, 
					socket.getInputStream(), 
					socket.getOutputStream(), 
					BTHelper.getDeviceAddress(device),
					BTHelper.getDeviceName(device));
			
			// The session reads on its own thread, so this thread can report the connection and
			// end.
			Thread t = new Thread(btSession);
			t.start();
			
			Log.i("SanGuoKill", "BTClient connected");
			String serverAddr = BTHelper.getDeviceAddress(device);
			// The address event goes out before the connected event, with the server address first
			// and the local address second.
			nativeFireDeviceAddrReceivedEvent(serverAddr, localAddr);
			nativeDidConnectToServer(serverAddr, BTHelper.getDeviceName(device));
			
		} catch (Throwable e) {
			// Any failure, including a refused connection, is reported with the device and the
			// exception message, which may be null.
			nativeDidFailToConnectServer(BTHelper.getDeviceAddress(device), BTHelper.getDeviceName(device), e.getMessage());
			e.printStackTrace();
			
			// The socket of the failed attempt is closed before a retry replaces it.
			try {
				if(socket != null) {
					socket.close();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
			
		} finally {
			// Cleared after success and failure alike, so connect() can try again.
			isOpeningServer = false;
		}
	}
	
	public final void close() throws IOException {
		Log.d("SanGuoKill", "client close");
		isClose = true;
		
		try {
			if(devices != null) {
				devices.clear();
			}

			// The session is closed before the socket; closing it clears its client reference, so
			// its reading thread ends without a disconnect callback.
			if(btSession != null) {
				btSession.close();
				btSession = null;
			}

			if(socket != null) {
				socket.close();
				socket = null;
			}
			
			BTHelper.cancelDiscovery();
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public final void send(byte[] data) {
		// Data sent before a connection exists or after close() is dropped, and send errors are
		// only printed.
		if(btSession != null) {
			try {
				btSession.send(data);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public native void nativeServerBecameAvailable(String serverAddr, String serverName);
	public native void nativeServerBecameUnavailable(String serverAddr, String serverName);
	public native void nativeDidConnectToServer(String serverAddr, String serverName);
	public native void nativeDidFailToConnectServer(String serverAddr, String serverName, String errorDesc);
	public native void nativeDidDisconnectFromServer(String serverAddr, String serverName);
	public native void nativeNoNetwork(String errorDesc);
	public native void nativeOccurError(String serviceUUID, String errorDesc);
	public native void nativeFireDeviceAddrReceivedEvent(String serverAddr, String clientAddr);
	public native void nativeFireMessageReceivedEvent(String clientAddr, byte[] data, int size);
}
