/*
 * Server-side twin of the client session, with one instance per accepted socket, run on its own
 * thread by BTServer. It reads a 4-byte big-endian length and then that many bytes, and forwards
 * each message to BTServer.nativeFireMessageReceivedEvent tagged with the client address. When the
 * stream ends or fails, it reports the disconnect and removes its map entry, unless close() ran
 * first. send() writes the same framing.
 */
package com.prisalio.android.sanguokill.core.connect.bt;

import com.prisalio.android.sanguokill.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class BTGKSessionServer implements Runnable {
	private BTServer server;
	private DataInputStream input;
	private DataOutputStream output;
	private String deviceAddr;
	private String deviceName;
	
	/**
	 * Starts true, so close() works even before run() has started.
	 */
	private boolean running = true;

	public BTGKSessionServer(BTServer server, InputStream sockIn, OutputStream sockOut,
			String deviceAddr, String deviceName) throws IOException {
		this.server = server;
		this.input = new DataInputStream(sockIn);
		this.output = new DataOutputStream(sockOut);
		this.deviceAddr = deviceAddr;
		this.deviceName = deviceName;
	}

	public final void run() {
		running = true;
		try {
			int readSize = 0;
			while (running) {
				// Each message is an int length followed by that many bytes.
				readSize = input.readInt();
				// readInt throws at end of stream or on error, which is how a dropped client
				// leaves the loop.
				byte[] data = readMessage(input, readSize);

				server.nativeFireMessageReceivedEvent(deviceAddr, data, data.length);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// server is null when close() ran first. This keeps the thread from removing map entries
		// while BTServer.close iterates them.
		// It is read once, as close() may clear it from another thread.
		BTServer server = this.server;
		if(server != null) {
			server.nativeClientDidDisconnected(deviceAddr, deviceName);
			server.removeClient(deviceAddr);
		}
		
		try {
			close();

		} catch (Throwable e) {
			e.printStackTrace();
		}
		Log.d("SanGuoKill", "end server stream");
	}

	/**
	 * Reads up to size bytes into a buffer that starts at no more than 8192 bytes and doubles as
	 * it fills. Example: size 10000 reads into 8192 bytes, then grows to 10000 for the rest. A
	 * stream that ends early yields only the bytes read.
	 */
	private static byte[] readMessage(DataInputStream in, int size) throws IOException {
		if (size < 0) {
			throw new IOException("Invalid message length: " + size);
		}
		byte[] data = new byte[Math.min(size, 8192)];
		int offset = 0;
		while (offset < size) {
			if (offset == data.length) {
				// The doubling is done in long so it cannot overflow before the cap at size.
				data = Arrays.copyOf(data, (int) Math.min((long) size, (long) data.length * 2));
			}
			int count = in.read(data, offset, data.length - offset);
			if (count <= 0) {
				break;
			}
			offset += count;
		}
		// Trimmed to the bytes read when the stream ended before size was reached.
		return offset == data.length ? data : Arrays.copyOf(data, offset);
	}

	/**
	 * Send bytes data.
	 * 
	 * @param data
	 * @throws IOException
	 */
	public final void send(byte[] data) throws IOException {
		if (output != null && data != null) {
			// The length goes first as a 4-byte big-endian int, matching readInt on the receiving
			// side.
			output.writeInt(data.length);
			output.write(data);
		}
	}
	
	public final void close() throws IOException {
		// Only the first call acts; the close() that run() makes after an earlier external close
		// does nothing.
		if(running) {
			running = false;
			server = null;
			
			if (input != null) {
				input.close();
				input = null;
			}
			
			if (output != null) {
				output.close();
				output = null;
			}
		}
	}
}
