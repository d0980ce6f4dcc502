/*
 * Downloads each task's APK on its own thread into a .part file, then renames it to the final
 * path. A synchronized set of URLs in flight allows only one thread per URL, and a .part file that
 * already has bytes is resumed with a Range request. Results are posted to the main thread.
 * Success bumps a per-day count in preferences, posts a status bar notification and shows a
 * message in the task's web view. Failure shows a failure message there instead.
 */
package y.s.d.y.b;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import y.s.d.y.OfferUrls;
import y.s.d.y.OfferWebView;
import y.s.d.y.f.AppTask;
import y.s.d.y.util.Logger;

/**
 * 下载任务的 APK：未下完的部分存为 .part 文件，可以续传；下完后在状态栏通知，并记入当天的下载数
 */
public class DownloadManager2 {

	/**
	 * One instance shared by all callers, built from the application context.
	 */
	private static DownloadManager2 instance;

	private final Context context;

	private final SharedPreferences prefs;

	/**
	 * URLs of downloads in progress. In download(), add() doubles as the check-and-claim step.
	 */
	private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());

	private final Handler handler = new Handler(Looper.getMainLooper());

	private DownloadManager2(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("ysdy_download", Context.MODE_PRIVATE);
	}

	public static synchronized DownloadManager2 getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager2(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 从头下载
	 */
	public void startDownload(AppTask task) {
		if (!isDownloading(task.getDownloadUrl())) {
			// A leftover partial file is deleted first, so the request carries no Range header and
			// starts at byte 0.
			new File(getDownloadFilePath(task.getDownloadUrl()) + ".part").delete();
			download(task);
		}
	}

	/**
	 * 接着已下载的部分下载；正在下载时不做什么
	 */
	public void continueDownload(AppTask task) {
		download(task);
	}

	private void download(final AppTask task) {
		final String url = task.getDownloadUrl();
		// add() returns false when the URL is already claimed, so a second call returns here and
		// no second thread starts. This is how continueDownload does nothing during a running
		// download.
		if (!downloading.add(url)) {
			return;
		}
		showMessage(task, "开始下载 " + task.getName());
		new Thread() {
			@Override
			public void run() {
				final File file = new File(getDownloadFilePath(url));
				boolean done = false;
				try {
					File part = new File(file.getPath() + ".part");
					HttpURLConnection conn = OfferUrls.open(url);
					if (part.length() > 0) {
						// Example: 5000 bytes already in the .part file send "Range: bytes=5000-",
						// and a 206 reply is then appended after them.
						conn.setRequestProperty("Range", "bytes=" + part.length() + "-");
					}
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
						throw new IOException("HTTP " + code + " " + url);
					}
					InputStream in = conn.getInputStream();
					// Appends only on 206. A plain 200 carries the whole file, so the part file is
					// rewritten from its start.
					OutputStream out = new FileOutputStream(part, code == HttpURLConnection.HTTP_PARTIAL);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					// Only a successful rename counts as done; if it fails, the .part file stays
					// and a failure is reported.
					done = part.renameTo(file);
				} catch (IOException e) {
					Logger.e("DownloadManager2", "download " + url, e);
				}
				// The URL is released before the result is posted, so a new download of it may
				// start before the main thread sees this outcome.
				downloading.remove(url);
				final boolean downloaded = done;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (downloaded) {
							onDownloaded(task);
						} else {
							showMessage(task, task.getName() + " 下载失败");
						}
					}
				});
			}
		}.start();
	}

	private void onDownloaded(AppTask task) {
		String today = today();
		int count = getIntradayDownloadCount();
		// The count comes from getIntradayDownloadCount, so on a new day it restarts: yesterday's
		// stored 4 becomes 1 here.
		prefs.edit().putString("day", today).putInt("count", count + 1).commit();
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle(task.getName())
				.setContentText("下载完成")
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id derives from the package name, so a later download of the same package replaces
		// this notification.
		nm.notify(task.getNotificationId(), notification);
		showMessage(task, task.getName() + " 下载完成");
	}

	/**
	 * 在页面上显示一条消息（在主线程）
	 */
	private void showMessage(AppTask task, final String message) {
		// Tasks without a web view get no message. JSONObject.quote turns the text into a JS
		// string literal, so quotes or line breaks in a name stay inside it.
		final OfferWebView webView = task.getWebView();
		if (webView != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					webView.runJavaScript("Fennelin.showMessage(" + JSONObject.quote(message) + ") ;");
				}
			});
		}
	}

	public String getDownloadFilePath(String url) {
		File dir = context.getExternalFilesDir("download");
		if (dir == null) {
			dir = context.getFilesDir();
		}
		// The file name is the hex of url.hashCode(); a hash of -1 gives "ffffffff.apk", and
		// distinct URLs with equal hashes share one file. The internal files dir is used when
		// getExternalFilesDir returns null.
		return new File(dir, Integer.toHexString(url.hashCode()) + ".apk").getPath();
	}

	public boolean isDownloaded(String path) {
		return new File(path).isFile();
	}

	public boolean isDownloading(String url) {
		return downloading.contains(url);
	}

	public int getIntradayDownloadCount() {
		// Counts only when the stored day equals today. The day is a yyyyMMdd string in the
		// device's default time zone.
		return today().equals(prefs.getString("day", null)) ? prefs.getInt("count", 0) : 0;
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}
}
