/*
 * Downloads one url into one file on the calling thread, then tells every listener in
 * DownloadRegistry whether it completed or failed. Any IOException along the way deletes the file
 * and records the error for getError; this includes the specific ones for a 404 and for too little
 * space. Sizes and the error are volatile, so listeners on other threads read current values
 * through the getters.
 */
package offers.wall.download.services;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import offers.wall.download.exception.FileMissingException;
import offers.wall.download.exception.LowMemoryException;

/**
 * 把 url 下载到 file，进度（每百分之一）、完成和失败通知 DownloadRegistry 里的 listener
 */
public class DownloadTask implements Runnable {

	private final String url;
	private final File file;
	private final DownloadTaskExtra extra;
	private volatile long completedSize;
	private volatile long totalSize;
	private volatile Throwable error;

	DownloadTask(String url, File file, DownloadTaskExtra extra) {
		this.url = url;
		this.file = file;
		this.extra = extra;
	}

	@Override
	public void run() {
		try {
			download();
		} catch (IOException e) {
			error = e;
			file.delete();
			for (DownloadListener listener : DownloadRegistry.listeners.values()) {
				listener.onDownloadFailed(this);
			}
			return;
		}
		for (DownloadListener listener : DownloadRegistry.listeners.values()) {
			listener.onDownloadComplete(this);
		}
	}

	private void download() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
			throw new FileMissingException(url);
		}
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
		}
		// getContentLength returns -1 when the server sends no length. In that case the space
		// check cannot trigger and no progress is reported, though the download still runs.
		totalSize = conn.getContentLength();
		file.getParentFile().mkdirs();
		if (totalSize > file.getParentFile().getUsableSpace()) {
			throw new LowMemoryException(totalSize + " bytes for " + file);
		}
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			// Starting at -1 makes the first chunk always report. For a 1,000,000-byte file, the
			// first 8192 bytes give 819,200 / 1,000,000 = 0 percent, which differs from -1. After
			// that, listeners hear at most once per change of whole percent.
			long reported = -1;
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				completedSize += n;
				if (totalSize > 0 && completedSize * 100 / totalSize != reported) {
					reported = completedSize * 100 / totalSize;
					for (DownloadListener listener : DownloadRegistry.listeners.values()) {
						listener.onDownloadProgress(this);
					}
				}
			}
		} finally {
			in.close();
			out.close();
		}
	}

	public DownloadTaskExtra getExtra() {
		return extra;
	}

	public long getCompletedSize() {
		return completedSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public File getFile() {
		return file;
	}

	public Throwable getError() {
		return error;
	}
}
