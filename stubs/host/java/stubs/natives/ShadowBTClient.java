package stubs.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.prisalio.android.sanguokill.core.connect.bt.BTClient;

/**
 * The game's native side of the Bluetooth client: records what the client tells it.
 */
@Implements(BTClient.class)
public class ShadowBTClient {

	@Implementation
	public void nativeServerBecameAvailable(String serverAddr, String serverName) {
		NativeCalls.record("nativeServerBecameAvailable", serverAddr, serverName);
	}

	@Implementation
	public void nativeServerBecameUnavailable(String serverAddr, String serverName) {
		NativeCalls.record("nativeServerBecameUnavailable", serverAddr, serverName);
	}

	@Implementation
	public void nativeDidConnectToServer(String serverAddr, String serverName) {
		NativeCalls.record("nativeDidConnectToServer", serverAddr, serverName);
	}

	@Implementation
	public void nativeDidFailToConnectServer(String serverAddr, String serverName, String errorDesc) {
		NativeCalls.record("nativeDidFailToConnectServer", serverAddr, serverName, errorDesc);
	}

	@Implementation
	public void nativeDidDisconnectFromServer(String serverAddr, String serverName) {
		NativeCalls.record("nativeDidDisconnectFromServer", serverAddr, serverName);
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
	public void nativeFireDeviceAddrReceivedEvent(String serverAddr, String clientAddr) {
		NativeCalls.record("nativeFireDeviceAddrReceivedEvent", serverAddr, clientAddr);
	}

	@Implementation
	public void nativeFireMessageReceivedEvent(String clientAddr, byte[] data, int size) {
		NativeCalls.record("nativeFireMessageReceivedEvent", clientAddr, data, size);
	}
}
