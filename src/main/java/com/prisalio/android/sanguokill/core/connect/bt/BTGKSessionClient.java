/*
 * Reads and writes length-prefixed messages over a connected client socket. run() loops on its own
 * thread, reading a 4-byte big-endian length and then that many bytes, and hands each message to
 * BTClient.nativeFireMessageReceivedEvent. When reading fails or the stream ends, it reports a
 * disconnect unless close() ran first. send() writes the same framing, and close() stops the loop
 * and closes both streams.
 */
package com.prisalio.android.sanguokill.core.connect.bt;

import com.prisalio.android.sanguokill.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class BTGKSessionClient implements Runnable {
	private BTClient client;
	private DataInputStream input;
	private DataOutputStream output;
	private String deviceAddr;
	private String deviceName;
	
	/**
	 * Starts true, so close() still closes the streams even if run() never started.
	 */
	private boolean running = true;

	public BTGKSessionClient(BTClient client, InputStream sockIn, OutputStream sockOut,
			String deviceAddr, String deviceName) throws IOException {
		this.client = client;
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
				// readInt throws at end of stream, which is how a lost link leaves the loop.
				byte[] data = readMessage(input, readSize);

				client.nativeFireMessageReceivedEvent(deviceAddr, data, data.length);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// client is null when close() ran first, so a local close raises no disconnect callback.
		// It is read once, as close() may clear it from another thread.
		BTClient client = this.client;
		if(client != null) {
			client.nativeDidDisconnectFromServer(deviceAddr, deviceName);
		}
		
		try {
			close();

		} catch (Throwable e) {
			e.printStackTrace();
		}
		Log.d("SanGuoKill", "end client stream");
	}

	/**
	 * Reads up to size bytes into a buffer that starts at no more than 8192 bytes and doubles as
	 * it fills, so a large length is not allocated before its bytes arrive. Example: size 20000
	 * reads into 8192 bytes, grows to 16384, then to 20000. If the stream ends early, only the
	 * bytes read are returned.
	 */
	private static byte[] readMessage(DataInputStream in, int size) throws IOException {
		if (size < 0) {
			throw new IOException("Invalid message length: " + size);
		}
		byte[] data = new byte[Math.min(size, 8192)];
		int offset = 0;
		while (offset < size) {
			if (offset == data.length) {
				// The doubling is done in long so it cannot overflow before being capped at size.
				data = Arrays.copyOf(data, (int) Math.min((long) size, (long) data.length * 2));
			}
			int count = in.read(data, offset, data.length - offset);
			if (count <= 0) {
				break;
			}
			offset += count;
		}
		// A full buffer is returned as it is; otherwise it is trimmed to the bytes actually read.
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
			// writeInt sends the 4-byte big-endian length that readInt expects on the other side.
			output.writeInt(data.length);
			output.write(data);
		}
	}
	
	public final void close() throws IOException {
		// Only the first call does anything, so the close() that run() makes after an earlier
		// external close is a no-op.
		if(running) {
			running = false;
			client = null;
			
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
