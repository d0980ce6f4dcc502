/*
 * Each callback only passes its own name and its arguments, in order, to NativeCalls.record; the
 * data array goes in as the same reference.
 */
package stubs.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.prisalio.android.sanguokill.core.connect.bt.BTServer;

/**
 * The game's native side of the Bluetooth host: records what the host tells it.
 */
@Implements(BTServer.class)
public class ShadowBTServer {

	@Implementation
	public void nativeClientDidConnected(String clientAddr, String clientName) {
		NativeCalls.record("nativeClientDidConnected", clientAddr, clientName);
	}

	@Implementation
	public void nativeClientDidDisconnected(String clientAddr, String clientName) {
		NativeCalls.record("nativeClientDidDisconnected", clientAddr, clientName);
	}

	@Implementation
	public void nativeSessionDidEnd(String errorDesc) {
		NativeCalls.record("nativeSessionDidEnd", errorDesc);
	}

	@Implementation
	public void nativeNoNetwork(String errorDesc) {
		NativeCalls.record("nativeNoNetwork", errorDesc);
	}

	@Implementation
	public void nativeOccurError(String serviceUUID, String errorDesc) {
		NativeCalls.record("nativeOccurError", serviceUUID, errorDesc);
	}

	@Implementation
	public void nativeFireDeviceAddrReceivedEvent(String clientAddr, String serverAddr) {
		NativeCalls.record("nativeFireDeviceAddrReceivedEvent", clientAddr, serverAddr);
	}

	@Implementation
	public void nativeFireMessageReceivedEvent(String clientAddr, byte[] data, int size) {
		NativeCalls.record("nativeFireMessageReceivedEvent", clientAddr, data, size);
	}
}
