/*
 * Host side of a Bluetooth game link. start() runs a thread that enables the adapter and asks the
 * user to make the device discoverable. That thread waits on this object until onActivityResult
 * signals, then listens on an RFCOMM server socket. acceptClients() loops accepting sockets, wraps
 * each in a BTGKSessionServer keyed by remote address in clientSessionMap and runs it on its own
 * thread, and each session removes itself when it ends. send() writes to one client or to every
 * client, close() stops the loop and closes the listener and all sessions, and events reach native
 * code through the native callbacks.
 */
package com.prisalio.android.sanguokill.core.connect.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.prisalio.android.sanguokill.ActivityResultListener;
import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.android.sanguokill.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public final class BTServer implements ActivityResultListener, Runnable {
	/**
	 * Request code that ties the discoverable request to its result in onActivityResult.
	 */
	private static final int Request_Discoverable= 2;
	private BluetoothServerSocket server;
	private final Object listenLock = new Object();
	/**
	 * Maps each client address to its session; every access synchronizes on the map, since the
	 * accept loop, session threads, send() and close() use it from different threads.
	 */
	private final HashMap<String, BTGKSessionServer> clientSessionMap;

	/**
	 * Cleared by close() so the accept loop ends after its current accept returns or times out.
	 */
	private boolean running;
	
	BTServer() {
		Log.d("SanGuoKill", "BTServer init");
		running = true;
		clientSessionMap = new HashMap<String, BTGKSessionServer>();
	}
	
	public final void setDiscoverable() {
		Intent request = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		request.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, BTHelper.DISCOVERABLE_DURATION_SECONDS);
		
		// The listener is registered before the request starts, so the result is routed to
		// onActivityResult.
		SanGuoKillActivity.getInstance().setActivityResultListener2(this);
		SanGuoKillActivity.getInstance().startActivityForResult(request, Request_Discoverable);
	}
	
	public final void onActivityResult(int reqCode, int result, Intent intent) {
		switch (reqCode) {
		case Request_Discoverable:
			// Wakes run(), which waits on this object; the result code is not checked, so a
			// declined request still goes on to listening.
			synchronized(this) {
				notifyAll();
			}
			break;
		default:
			// do nothing
		}
	}
	
	public final void start() {
		Log.d("SanGuoKill", "BTServer start");
		Thread thread = new Thread(this);
		thread.start();
	}
	
	public final void run() {
		Looper.prepare();
		
		if(BTHelper.enableAndWait() != BluetoothAdapter.STATE_ON) {
			Log.d("SanGuoKill", "server open BT fail");
			nativeOccurError(BTHelper.SPP_UUID.toString(), "打开蓝牙失败");
			return;
		}
		
		BTHelper.cancelDiscovery();
		
		try {
			setDiscoverable();
			
			// Wait for the discoverable request to return through onActivityResult.
			synchronized(this) {
				try {
					wait();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			
			// The listener is removed once the wait ends, so later activity results are not routed
			// here.
			SanGuoKillActivity.getInstance().setActivityResultListener2(null);
			// The server socket uses the same UUID clients connect with, under the service name
			// btspp.
			server = BTHelper.adapter.listenUsingRfcommWithServiceRecord("btspp", BTHelper.SPP_UUID);
		} catch (Throwable e) {
			e.printStackTrace();
			nativeOccurError(BTHelper.SPP_UUID.toString(), "蓝牙服务初始化错误");
			return;
		}
		
		// Sessions left from an earlier run are dropped before accepting starts.
		clientSessionMap.clear();

		acceptClients();
		// close() has ended the accept loop: the looper is quit, so loop() returns and the thread ends.
		Looper.myLooper().quit();
		Looper.loop();
	}
	
	private final void acceptClients() {
		running = true;
		
		long time_begin = -1L;
		// Accept timeout in milliseconds; it starts at 5 and is raised only when accepts time out
		// quickly.
		long time_wait = 5L;
		
		while(running) {
			try {
				synchronized (listenLock) {
					Log.d("SanGuoKill", "BTServer listener...");
					
					time_begin = System.currentTimeMillis();
					// accept throws IOException on timeout and once close() closes the server
					// socket, which sends control to the backoff below.
					BluetoothSocket sock = server.accept((int)time_wait);
					
					BluetoothDevice device = sock.getRemoteDevice();
					String deviceAddr = BTHelper.getDeviceAddress(device);
					String deviceName = BTHelper.getDeviceName(device);
					BTGKSessionServer session = new BTGKSessionServer(this,
							sock.getInputStream(),
							sock.getOutputStream(),
							deviceAddr, 
							deviceName);
					
					BTGKSessionServer old;
					synchronized(clientSessionMap) {
						// put returns any session already stored for this address, so a device
						// that reconnects replaces its old entry.
						old = clientSessionMap.put(deviceAddr, session);
					}
					
					Log.d("SanGuoKill", "BTServer connected: " + deviceAddr + " " + deviceName);

					// The address event goes out before the connected event, with the client
					// address first and the local address second.
					nativeFireDeviceAddrReceivedEvent(deviceAddr, BTHelper.getLocalAddress());
					nativeClientDidConnected(deviceAddr, deviceName);
					
					Thread t = new Thread(session);
					t.start();
					// A replaced session is closed, so its thread neither stays open nor
					// removes the new entry when it ends.
					if(old != null) {
						old.close();
					}
				}
				
			} catch (IOException exception) {
				// Example: the first quick timeout raises the wait from 5 to 50, the next to 500,
				// and any after that to 5000, where it stays; a failure that comes more than 2000
				// ms after the accept began leaves the wait unchanged.
				long time_between = System.currentTimeMillis() - time_begin;
				
				// Accept timed out quickly: lengthen the next timeout step by step.
				if(time_between <= 2000) {
					if(time_wait <= 5) {
						time_wait = 50;
					} else if(time_wait <= 50) {
						time_wait = 500;
					} else {
						time_wait = 5000;
					}
				}
				
			} catch (Throwable e) {
				// Any other error is printed, and the loop checks running again.
				e.printStackTrace();
			}
			
		}
		
		Log.d("SanGuoKill", "BTServer end");
	}
	
	/**
	 * Called from a session thread when its stream ends, unless close() cleared that session's
	 * server reference first.
	 */
	public final void removeClient(String clientAddr) {
		synchronized(clientSessionMap) {
			clientSessionMap.remove(clientAddr);
		}
	}

	/**
	 * Sends data to the client, or to all clients if the clientAddr is null or unknown.
	 * 
	 * @param clientAddr
	 * @param data
	 */
	public final void send(String clientAddr, byte[] data) {
		Log.d("SanGuoKill", "BTServer send: " + clientAddr);
		
		if(clientSessionMap != null) {
			synchronized(clientSessionMap) {
				BTGKSessionServer session = null;
				if(clientAddr != null && clientSessionMap.containsKey(clientAddr)) {
					session = clientSessionMap.get(clientAddr);
				}
				
				// A send that throws ends the broadcast loop, so clients later in iteration order
				// miss that message.
				try {
					if (session != null) {
						session.send(data);
					} else {
						Iterator<String> iterator = clientSessionMap.keySet().iterator();
						while (iterator.hasNext()) {
							session = clientSessionMap.get(iterator.next());
							session.send(data);
						}
					}
					
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public final void close() throws IOException {
		Log.d("SanGuoKill", "BTServer close");
		// Clearing running first ends the accept loop, and closing the server socket makes a
		// pending accept throw instead of waiting out its timeout.
		running = false;
		
		try {
			if(server != null) {
				server.close();
				server = null;
			}
			
			if(clientSessionMap != null) {
				synchronized(clientSessionMap) {
					Iterator<String> iterator = clientSessionMap.keySet().iterator();
					BTGKSessionServer btSession;
					while (iterator.hasNext()) {
						// Each session is closed while the map lock is held; its thread then skips
						// removeClient, and clear() empties the map afterwards.
						btSession = clientSessionMap.get(iterator.next());
						btSession.close();
					}
					
					clientSessionMap.clear();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public native void nativeClientDidConnected(String clientAddr, String clientName);
	public native void nativeClientDidDisconnected(String clientAddr, String clientName);
	public native void nativeSessionDidEnd(String errorDesc);
	public native void nativeNoNetwork(String errorDesc);
	public native void nativeOccurError(String serviceUUID, String errorDesc);
	public native void nativeFireDeviceAddrReceivedEvent(String clientAddr, String serverAddr);
	public native void nativeFireMessageReceivedEvent(String clientAddr, byte[] data, int size);
}
