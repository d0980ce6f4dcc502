/*
 * These callbacks run on the download thread itself unless wrapped in DownloadListenerAdapter.
 */
package offers.wall.download.services;

/**
 * 下载进度、完成和失败的通知
 */
public interface DownloadListener {

	void onDownloadProgress(DownloadTask download);

	void onDownloadComplete(DownloadTask download);

	void onDownloadFailed(DownloadTask download);
}
