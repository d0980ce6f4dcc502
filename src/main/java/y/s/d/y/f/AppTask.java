/*
 * Holds one app offer handed over by the wall page, filled in through AppTaskBuilder. The download
 * manager reads its URL, name, web view and notification id, and the task manager stores its id.
 */
package y.s.d.y.f;

import android.app.NotificationManager;
import android.content.Context;

import y.s.d.y.OfferWebView;

/**
 * 积分墙页面交来的一个应用任务
 */
public class AppTask {

	private String name;
	private String id;
	private String packageName;
	private int points;
	private String activateLog;
	private String downloadUrl;
	private String endLog;
	private OfferWebView webView;

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getPoints() {
		return points;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getEndLog() {
		return endLog;
	}

	public OfferWebView getWebView() {
		return webView;
	}

	/**
	 * 状态栏上这个任务的下载通知的编号
	 */
	public int getNotificationId() {
		// Derived from the package name, so tasks for one package share a notification id. A null
		// package name throws here.
		return packageName.hashCode();
	}

	/**
	 * 去掉状态栏上这个任务的下载通知
	 */
	public void clearNotification() {
		// Without a web view there is no context to reach the notification service, so nothing is
		// cancelled.
		if (webView != null) {
			NotificationManager nm = (NotificationManager) webView.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(getNotificationId());
		}
	}

	public static class AppTaskBuilder {

		/**
		 * The builder fills one shared instance, so every build() returns that same object and
		 * setters called afterwards change it too.
		 */
		private final AppTask task = new AppTask();

		public AppTaskBuilder setName(String name) {
			task.name = name;
			return this;
		}

		public AppTaskBuilder setId(String id) {
			task.id = id;
			return this;
		}

		public AppTaskBuilder setPackageName(String packageName) {
			task.packageName = packageName;
			return this;
		}

		public AppTaskBuilder setPoints(int points) {
			task.points = points;
			return this;
		}

		public AppTaskBuilder setActivateLog(String activateLog) {
			task.activateLog = activateLog;
			return this;
		}

		public AppTaskBuilder setDownloadUrl(String downloadUrl) {
			task.downloadUrl = downloadUrl;
			return this;
		}

		public AppTaskBuilder setEndLog(String endLog) {
			task.endLog = endLog;
			return this;
		}

		public AppTaskBuilder setWebView(OfferWebView webView) {
			task.webView = webView;
			return this;
		}

		public AppTask build() {
			return task;
		}
	}
}
