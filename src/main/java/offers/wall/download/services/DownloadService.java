/*
 * Turns each start intent into a DownloadTask and runs it on a static pool of three threads, so
 * further downloads wait in the pool's queue. A shared counter goes up before a task is queued and
 * down after it ends, so getTaskCount includes queued tasks. The service stops itself once the
 * counter reaches zero.
 */
package offers.wall.download.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载安装包，同时最多 3 个，其余排队。extras：url、filePath、downloadExtra（DownloadTaskExtra）。
 */
public class DownloadService extends Service {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/** 下载中和排队中的任务数 */
	private static final AtomicInteger taskCount = new AtomicInteger();

	public static void start(Context context, Intent extras) {
		extras.setClass(context, DownloadService.class);
		context.startService(extras);
	}

	public static int getTaskCount() {
		return taskCount.get();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_NOT_STICKY, a killed service is not recreated, so queued downloads are not
		// resumed.
		if (intent != null) {
			final DownloadTask task = new DownloadTask(intent.getStringExtra("url"),
					new File(intent.getStringExtra("filePath")),
					(DownloadTaskExtra) intent.getSerializableExtra("downloadExtra"));
			taskCount.incrementAndGet();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					task.run();
					if (taskCount.decrementAndGet() == 0) {
						stopSelf();
					}
				}
			});
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
