package com.fennelin.ecom.mads.download;

import android.content.Context;
import android.content.Intent;

import com.fennelin.ecom.mads.service.DownloadService;

import java.util.HashSet;
import java.util.Set;

/**
 * Hands downloads to DownloadService and keeps the URLs being downloaded, so that no app is
 * fetched twice at once.
 */
public class DownloadManager2 {

	private static DownloadManager2 instance;

	private final Context context;
	private final Set<String> running = new HashSet<String>();

	private DownloadManager2(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DownloadManager2 getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager2(context);
		}
		return instance;
	}

	public void download(Apk apk) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(DownloadService.ACTION_ADD_TO_DOWNLOAD);
		intent.putExtra(DownloadService.EXTRA_APK, apk);
		context.startService(intent);
	}

	/** Returns false when the same app is already downloading. */
	public synchronized boolean addTask(DownloadTask task) {
		return running.add(task.getApk().getUrl());
	}

	synchronized void removeTask(DownloadTask task) {
		running.remove(task.getApk().getUrl());
	}
}
