/*
 * Exercises BTServer and BTClient over Robolectric's Bluetooth shadows and checks each native
 * callback they raise. Messages on a socket are framed as the four-byte length written by
 * DataOutputStream.writeInt followed by the payload, and relayAndLeave drives one exchange: the
 * peer sends, native hears it, the app replies, the peer closes. Server tests go through
 * discoverable, which waits until the server thread is parked and then answers the discoverable
 * request. Client tests feed ACTION_FOUND broadcasts. Both classes work on background threads, so
 * results are polled with until.
 */
package com.prisalio.android.sanguokill.core.connect.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.prisalio.android.sanguokill.SanGuoKillActivity;

import stubs.AppHost;
import stubs.natives.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class BTTest {

	/**
	 * The local adapter address; it comes back as the second argument of
	 * nativeFireDeviceAddrReceivedEvent.
	 */
	private static final String LOCAL = "0B:00:00:00:00:01";

	@Before
	public void setUp() {
		// BTHelper takes the default adapter once per process; Robolectric makes a new one for each
		// test, so the test hands it over as a fresh process would have it.
		BTHelper.adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(BTHelper.adapter).setAddress(LOCAL);
	}

	@Test
	public void serverTurnsBluetoothOnBecomesDiscoverableAcceptsAndRelaysBothWays() throws Exception {
		SanGuoKillActivity activity = AppHost.launch(new Intent(Intent.ACTION_MAIN), true).get();
		BTServer server = new BTServer();
		BluetoothServerSocket listener = discoverable(activity, server);
		String guest = "0B:00:00:00:00:02";
		// deviceConnected completes the server's pending accept and returns the server-side
		// socket, whose streams the test then drives.
		BluetoothSocket socket = shadowOf(listener).deviceConnected(device(guest, "guest"));
		assertTrue(until(() -> NativeCalls.calls.contains("nativeClientDidConnected(" + guest + ", guest)")));
		// The address exchange reports the peer's address followed by the local one.
		assertTrue(NativeCalls.calls.contains("nativeFireDeviceAddrReceivedEvent(" + guest + ", " + LOCAL + ")"));

		relayAndLeave(socket, guest, data -> server.send(guest, data),
				"nativeClientDidDisconnected(" + guest + ", guest)");
		server.close();
	}

	@Test
	public void clientFindsAServerOnceConnectsAndRelaysBothWays() throws Exception {
		SanGuoKillActivity activity = AppHost.launch(new Intent(Intent.ACTION_MAIN), true).get();
		shadowOf(BTHelper.adapter).setState(BluetoothAdapter.STATE_ON);
		BTClient client = new BTClient();
		client.start();

		// Discovery has to be running before ACTION_FOUND is broadcast.
		assertTrue(until(() -> BTHelper.adapter.isDiscovering()));
		String host = "0B:00:00:00:00:03";
		BluetoothDevice device = device(host, "host");
		Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
		activity.sendBroadcast(found);
		// The same device is announced twice; the count below expects native to hear of it only
		// once.
		activity.sendBroadcast(found);
		assertTrue(until(() -> NativeCalls.calls.contains("nativeServerBecameAvailable(" + host + ", host)")));
		assertEquals(1, NativeCalls.named("nativeServerBecameAvailable(" + host).size());

		client.connect(host);
		assertTrue(until(() -> NativeCalls.calls.contains("nativeDidConnectToServer(" + host + ", host)")));
		assertTrue(NativeCalls.calls.contains("nativeFireDeviceAddrReceivedEvent(" + host + ", " + LOCAL + ")"));
		// Robolectric hands out one client socket for every device: the one the client connected.
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BTHelper.SPP_UUID);
		relayAndLeave(socket, host, client::send, "nativeDidDisconnectFromServer(" + host + ", host)");
		client.close();
	}

	@Test
	public void aFailedConnectNamesTheServerItTried() throws Exception {
		BTClient client = new BTClient();
		String host = "0B:00:00:00:00:04";
		BluetoothDevice device = device(host, "gone");
		// The receiver is called directly, without an activity, so the client knows this device
		// before connect is called.
		new DeviceFoundReceiver(client).onReceive(RuntimeEnvironment.getApplication(),
				new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		// The server has gone: the socket the client will get is closed, so its connect fails.
		device.createRfcommSocketToServiceRecord(BTHelper.SPP_UUID).close();

		client.connect(host);
		// The expected prefix stops after the name, so any trailing reason text is not checked.
		assertTrue(until(() -> !NativeCalls.named("nativeDidFailToConnectServer(" + host + ", gone, ").isEmpty()));
	}

	@Test
	public void aGuestLeavingDuringABroadcastStopsItForNoOther() throws Exception {
		SanGuoKillActivity activity = AppHost.launch(new Intent(Intent.ACTION_MAIN), true).get();
		BTServer server = new BTServer();
		BluetoothServerSocket listener = discoverable(activity, server);
		Map<String, BluetoothSocket> guests = new LinkedHashMap<>();
		for (String guest : new String[] {"0B:00:00:00:00:05", "0B:00:00:00:00:06", "0B:00:00:00:00:07"}) {
			guests.put(guest, shadowOf(listener).deviceConnected(device(guest, "guest")));
			assertTrue(until(() -> NativeCalls.calls.contains("nativeClientDidConnected(" + guest + ", guest)")));
		}
		// The message is larger than a socket's buffer: the broadcast waits at its first guest until that one reads.
		Thread broadcast = new Thread(() -> server.send(null, new byte[2000]));
		broadcast.start();
		// TIMED_WAITING is taken as the sign that the broadcast thread is blocked writing to a
		// guest.
		assertTrue(until(() -> broadcast.getState() == Thread.State.TIMED_WAITING));
		String leaving = "0B:00:00:00:00:05";
		// Closing the feeder ends the input the server reads from this guest, which it treats as
		// the guest leaving.
		shadowOf(guests.get(leaving)).getInputStreamFeeder().close();
		assertTrue(until(() -> NativeCalls.calls.contains("nativeClientDidDisconnected(" + leaving + ", guest)")));
		Thread.sleep(100);

		Set<String> received = ConcurrentHashMap.newKeySet();
		// Every guest, the one that left included, reads one frame on its own thread; the
		// assertion below needs all three to arrive.
		guests.forEach((guest, socket) -> new Thread(() -> {
			try {
				DataInputStream in = new DataInputStream(shadowOf(socket).getOutputStreamSink());
				in.readFully(new byte[in.readInt()]);
				received.add(guest);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}).start());
		assertTrue(until(() -> received.containsAll(guests.keySet())));
		server.close();
	}

	/** Starts the host with Bluetooth off and lets the device be discovered; returns the listening socket. */
	private static BluetoothServerSocket discoverable(SanGuoKillActivity activity, BTServer server) throws Exception {
		// Starting with Bluetooth off makes the server turn it on before anything else.
		shadowOf(BTHelper.adapter).setState(BluetoothAdapter.STATE_OFF);
		server.start();
		// Robolectric's enable() turns Bluetooth on at once and sends no broadcast: the host goes on all the same.
		assertTrue(until(() -> waitingIn("BTServer", "run")));
		assertTrue(BTHelper.adapter.isEnabled());
		// The user lets the device be discovered.
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, request.intent.getAction());
		// The request must ask for 200 seconds; the result code of 200 passed back is the duration
		// granted.
		assertEquals(200, request.intent.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
		shadowOf(activity).receiveResult(request.intent, 200, null);

		// The server field is set once the listening socket has been opened after the discoverable
		// result.
		assertTrue(until(() -> ReflectionHelpers.getField(server, "server") != null));
		return ReflectionHelpers.getField(server, "server");
	}

	private static BluetoothDevice device(String address, String name) {
		BluetoothDevice device = BTHelper.adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		return device;
	}

	/** Whether a thread waits in Object.wait() called from the method, so a wakeup sent now reaches it. */
	private static boolean waitingIn(String className, String method) {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			// Frames of java.lang.Object (wait itself) are skipped, so the first remaining frame
			// is the method that called wait.
			StackTraceElement caller = Arrays.stream(thread.getValue())
					.filter(frame -> !frame.getClassName().equals("java.lang.Object")).findFirst().orElse(null);
			// Only WAITING counts, not TIMED_WAITING, and the class is matched by suffix so the
			// package does not matter.
			if (thread.getKey().getState() == Thread.State.WAITING && caller != null
					&& caller.getClassName().endsWith("." + className) && caller.getMethodName().endsWith(method)) {
				return true;
			}
		}
		return false;
	}

	/** The peer at the socket's far end sends a framed message, gets one back and leaves; native hears of each. */
	private static void relayAndLeave(BluetoothSocket socket, String peer, Consumer<byte[]> send, String left)
			throws Exception {
		// The feeder is what the app reads from this socket; the sink below is what it writes to
		// it.
		DataOutputStream out = new DataOutputStream(shadowOf(socket).getInputStreamFeeder());
		// Length 5 then "hello"; native gets the payload as text with its length, hence "hello,
		// 5".
		out.writeInt(5);
		out.write("hello".getBytes());
		assertTrue(until(() -> NativeCalls.calls.contains("nativeFireMessageReceivedEvent(" + peer + ", hello, 5)")));

		send.accept("welcome".getBytes());
		DataInputStream in = new DataInputStream(shadowOf(socket).getOutputStreamSink());
		byte[] reply = new byte[in.readInt()];
		in.readFully(reply);
		assertEquals("welcome", new String(reply));

		// Closing the feeder is the peer leaving, which must produce the given disconnect
		// callback.
		out.close();
		assertTrue(until(() -> NativeCalls.calls.contains(left)));
	}
}
