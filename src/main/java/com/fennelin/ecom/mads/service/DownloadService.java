/*
 * A started Android service that receives an "add_to_download" intent carrying a serialized Apk
 * and builds a DownloadTask aimed at the package's download directory. It hands that task to the
 * DownloadManager2 singleton. Only if the manager accepts the task is a DownloadListener attached,
 * the task started and an ad event of type 1 reported. The newest start ID is kept for
 * stopSelfWithId.
 */
package com.fennelin.ecom.mads.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fennelin.ecom.mads.download.Apk;
import com.fennelin.ecom.mads.download.DownloadListener;
import com.fennelin.ecom.mads.download.DownloadManager2;
import com.fennelin.ecom.mads.download.AdEventReporter;
import com.fennelin.ecom.mads.download.DownloadTask;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.StorageUtils;

public class DownloadService extends Service {

    public static final String ACTION_ADD_TO_DOWNLOAD = "add_to_download";

    public static final String EXTRA_APK = "apk";
    public static final String EXTRA_NOTIFY_AD = "notify_ad";
    public static final String EXTRA_CLICK_URL = "click_url";

    /**
     * Overwritten on each onStartCommand, so stopSelfWithId passes the ID of the newest start
     * request to stopSelf.
     */
    private int startId;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i("DownloadService", "DownloadService.onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;

        // The system can restart the service with a null intent; that case skips the download and
        // returns Service's default result.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String action = intent.getAction();
        LogUtils.i("DownloadService", "DownloadService.onStart - " + action);

        if (ACTION_ADD_TO_DOWNLOAD.equals(action)) {
            Apk apk = (Apk) intent.getSerializableExtra(EXTRA_APK);

            if (startDownload(apk)) {
                AdEventReporter.report(1, apk.getId(), apk.getReportData(), null);
            }
        }

        // Asks the system to restart the service and redeliver this intent if the process dies
        // before this start is stopped.
        return START_REDELIVER_INTENT;
    }

    /** Queues the apk for download and starts the task if the manager accepted it. */
    public boolean startDownload(Apk apk) {
        String downloadPath = StorageUtils.getDownloadDir(getPackageName()).getPath();
        DownloadTask downloadTask = new DownloadTask(apk, downloadPath);
        // A false result means the manager rejected the task, so no listener is attached, nothing
        // starts and the caller sends no report.
        boolean add = DownloadManager2.getInstance(this).addTask(downloadTask);

        if (add) {
            downloadTask.setListener(new DownloadListener(this));
            downloadTask.start();
        }

        return add;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtils.i("DownloadService", "DownloadService.onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers reach the service only through start intents.
        return null;
    }

    /** Stops the service if the latest start request is the most recent one. */
    public void stopSelfWithId() {
        stopSelf(startId);
    }
}
