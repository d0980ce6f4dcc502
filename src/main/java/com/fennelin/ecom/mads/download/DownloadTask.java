/*
 * Copies an APK from its URL into a file on a background thread, then posts the outcome to the
 * main thread, where the listener's onFinish or onError runs.
 */
package com.fennelin.ecom.mads.download;

import android.os.Handler;
import android.os.Looper;

import com.fennelin.ecom.mads.util.SDKUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads an app's APK into a folder, as PACKAGE.apk, on its own thread; the listener hears the
 * result on the main thread.
 */
public class DownloadTask {

	private final Apk apk;
	private final File file;
	private DownloadListener listener;

	public DownloadTask(Apk apk, String dir) {
		this.apk = apk;
		// Package "com.example.app" with dir "/d" gives "/d/com.example.app.apk".
		this.file = new File(dir, apk.getPackageName() + ".apk");
	}

	public Apk getApk() {
		return apk;
	}

	public File getFile() {
		return file;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void start() {
		new Thread() {
			@Override
			public void run() {
				boolean done = false;
				try {
					InputStream in = SDKUtils.open(apk.getUrl(), null, null);
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					// read returns -1 at end of stream; the loop also stops on a 0-byte read.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					done = true;
				} catch (IOException e) {
					// A partial file is deleted and done stays false, so the listener hears
					// onError.
					file.delete();
				}
				final boolean ok = done;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The listener is read at delivery time; with none set, the result is
						// dropped.
						if (listener != null) {
							if (ok) {
								listener.onFinish(DownloadTask.this);
							} else {
								listener.onError(DownloadTask.this);
							}
						}
					}
				});
			}
		}.start();
	}
}
