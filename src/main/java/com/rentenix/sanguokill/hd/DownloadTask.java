/*
 * The thread picks a directory, then streams the URL into the apk file. It refreshes one shared
 * notification, under adId, each time another tenth of the length arrives. An IOException shows a
 * failure notice and ends the run. Success shows 100% and then starts the package installer on the
 * file.
 */
package com.rentenix.sanguokill.hd;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads an advertised app to /miapi/<app name>.apk (external storage when mounted, else the
 * app's files), shows the progress in the download notification, then opens the installer.
 */
public class DownloadTask extends Thread {

	private final Context context;
	private final String url;
	private final int adId;
	private final String appName;
	private final Notification notification;
	private final PendingIntent pendingIntent;
	private final NotificationManager notificationManager;

	public DownloadTask(Context context, String url, Integer adId, String appName, String packageName,
			String trackId, Notification notification, PendingIntent pendingIntent) {
		this.context = context;
		this.url = url;
		this.adId = adId;
		this.appName = appName;
		this.notification = notification;
		this.pendingIntent = pendingIntent;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void run() {
		File dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				? new File(Environment.getExternalStorageDirectory(), "miapi")
				: new File(context.getFilesDir(), "miapi");
		dir.mkdirs();
		File apk = new File(dir, appName + ".apk");
		try {
			URLConnection conn = new URL(url).openConnection();
			// This is -1 when the server sends no length; the length > 0 test below then skips all
			// progress updates.
			long length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			long count = 0;
			int shown = 0;
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				count += n;
				// Progress is counted in tenths: with length 1000 and count 250, count*10/length
				// is 2, so 20% shows once and the next update waits until count reaches 300.
				if (length > 0 && count * 10 / length > shown) {
					shown = (int) (count * 10 / length);
					notify("正在下载 " + appName + ".apk", "下载已经完成:" + shown * 10 + "%");
				}
			}
			out.close();
			in.close();
		} catch (IOException e) {
			notify("下载失败", appName);
			return;
		}
		notify("下载完成 " + appName + ".apk", "下载已经完成:100%");
		Intent install = new Intent(Intent.ACTION_VIEW);
		// startActivity from a context that is not an Activity needs NEW_TASK.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(install);
	}

	private void notify(String title, String text) {
		notification.setLatestEventInfo(context, title, text, pendingIntent);
		// Using adId as the notification id makes each ad's updates replace its own notification
		// instead of stacking.
		notificationManager.notify(adId, notification);
	}
}
