/*
 * Wraps a listener so that each download callback is posted to the main looper instead of running
 * on the download thread.
 */
package offers.wall.download.services;

import android.os.Handler;
import android.os.Looper;

/**
 * 把下载线程的通知转到主线程交给 listener
 */
public class DownloadListenerAdapter implements DownloadListener {

	private final DownloadListener listener;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public DownloadListenerAdapter(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDownloadProgress(final DownloadTask download) {
		// The same DownloadTask is passed, not a snapshot. By the time the posted call runs, its
		// completed size may already be higher than when the progress was reported.
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onDownloadProgress(download);
			}
		});
	}

	@Override
	public void onDownloadComplete(final DownloadTask download) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onDownloadComplete(download);
			}
		});
	}

	@Override
	public void onDownloadFailed(final DownloadTask download) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onDownloadFailed(download);
			}
		});
	}
}
