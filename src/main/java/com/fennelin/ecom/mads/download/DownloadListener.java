/*
 * Receives a DownloadTask's outcome on the main thread. Both paths free the task's URL in
 * DownloadManager2 and stop the service; only a success reports event 2 and opens the package
 * installer on the file.
 */
package com.fennelin.ecom.mads.download;

import android.content.Intent;
import android.net.Uri;

import com.fennelin.ecom.mads.service.DownloadService;
import com.fennelin.ecom.mads.util.LogUtils;

/**
 * Ends a download of DownloadService: a downloaded app is reported and handed to the installer.
 */
public class DownloadListener {

	private final DownloadService service;

	public DownloadListener(DownloadService service) {
		this.service = service;
	}

	void onFinish(DownloadTask task) {
		// Removed first, so the same app can be queued again whatever happens next.
		DownloadManager2.getInstance(service).removeTask(task);
		AdEventReporter.report(2, task.getApk().getId(), task.getApk().getReportData(), null);
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(task.getFile()), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(install);
		service.stopSelfWithId();
	}

	void onError(DownloadTask task) {
		DownloadManager2.getInstance(service).removeTask(task);
		LogUtils.w("DownloadListener", "download failed: " + task.getApk().getUrl());
		service.stopSelfWithId();
	}
}
