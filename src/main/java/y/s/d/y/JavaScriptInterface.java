/*
 * Bridges page script in an offer-wall web view to native app-install tasks and a local points
 * balance. Script calls checkApkStatus to get a status word for a package: activated or not,
 * combined with installed, downloaded, downloading or not downloaded. Script then passes that word
 * back with the task fields to onTaskStart, which picks download, resume, install, or launch with
 * log reporting. Points calls go to the CurrencyManager singleton, and work that touches views or
 * starts tasks is posted through one Handler. Most methods catch and log every exception, so
 * script gets an empty or default result instead of an error.
 */
package y.s.d.y;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import y.s.d.y.a.AppInstallChecker;
import y.s.d.y.b.DownloadManager2;
import y.s.d.y.currency.CurrencyManager;
import y.s.d.y.d.JsCallbackTask;
import y.s.d.y.e.TaskManager;
import y.s.d.y.f.AppTask;
import y.s.d.y.util.EmulatorDetector;
import y.s.d.y.util.Logger;
import y.s.d.y.util.PackageUtils;

public class JavaScriptInterface {
	Context context;

	OfferWebView webView;

	/**
	 * Bound to the looper of the thread that constructs this object; bridge methods run on a
	 * separate thread, so Runnables posted here move web view and task work back to the
	 * constructing thread.
	 */
	private Handler handler = new Handler();

	public JavaScriptInterface(Context context, OfferWebView webView) {
		super();
		this.context = context;
		this.webView = webView;
	}

	@JavascriptInterface
	public void onLoaded() {
		try {
			Logger.i("JavaScriptInterface", "js invoke onLoaded");
		} catch (Exception e) {
			Logger.e("JavaScriptInterface", "js invoke onLoaded", e);
		}
	}

	@JavascriptInterface
	public String getServerSettings() {
		Logger.i("JavaScriptInterface", "js invoke getAppInstalled");
		JSONObject result = new JSONObject();
		try {
			// Copies each settings entry into a flat JSON object; if the lookup throws, whatever
			// keys were added so far are still returned, possibly just "{}".
			for (Map.Entry<String, String> entry : OfferUrls.getServerSettings(context).entrySet()) {
				result.put(entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			Logger.e("JavaScriptInterface", "js invoke getServerSettings", e);
		}
		return result.toString();
	}

	@JavascriptInterface
	public String getInstalledPackages() {
		Logger.i("JavaScriptInterface", "js invoke getAppInstalled");
		// Result is an array of one-key objects, e.g. [{"p":"<package>"}], one per installed
		// package.
		JSONArray result = new JSONArray();
		try {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
			for (PackageInfo info : packageInfos) {
				// Packages carrying FLAG_SYSTEM are skipped, so only user-installed apps are
				// listed.
				if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
					continue;
				JSONObject o = new JSONObject();
				o.put("p", info.packageName);
				result.put(o);
			}
		} catch (Exception e) {
			Logger.e("JavaScriptInterface", "js invoke getInstalledPackages", e);
		}
		return result.toString();
	}

	/**
	 * starts a task according to its status
	 *
	 * @param taskInfo
	 *            {status:"",pn:"",durl:"",endlog:"",po:0,alog:"",id:"",name:"",step:0}
	 */
	@JavascriptInterface
	public void onTaskStart(String taskInfo) {
		Logger.i("JavaScriptInterface", "checkApkStatus");

		try {
			// Every field is read with getString or getInt, so a missing key throws JSONException
			// and the whole call ends in the catch below with nothing started.
			JSONObject jsonObject = new JSONObject(taskInfo);
			final String status = jsonObject.getString("status");
			final String packageName = jsonObject.getString("pn");
			final String downloadUrl = jsonObject.getString("durl");
			final String endLog = jsonObject.getString("endlog");
			final int points = jsonObject.getInt("po");
			final String activateLog = jsonObject.getString("alog");
			final String taskId = jsonObject.getString("id");
			final String name = jsonObject.getString("name");
			final int step = jsonObject.getInt("step");

			// The URL arrives encoded; the decoded form is what DownloadManager2 uses for file
			// paths and downloads, the same decoding checkApkStatus applies.
			String durl = URLDecoder.decode(downloadUrl, "UTF-8");
			final AppTask task = new AppTask.AppTaskBuilder().setName(name).setId(taskId).setPackageName(packageName).setPoints(points).setActivateLog(activateLog).setDownloadUrl(durl).setEndLog(endLog).setWebView(webView).build();

			// The status words are the ones checkApkStatus returns; ACTIVATE and UNACTIVATE
			// variants share download and install handling and differ only once the app is
			// installed.
			if ("ACTIVATE_UNDOWNLOADED".equals(status)) {
				DownloadManager2.getInstance(context).startDownload(task);
			} else if ("ACTIVATE_DOWNLOADING".equals(status) || "UNACTIVATE_DOWNLOADING".equals(status)) {
				DownloadManager2.getInstance(context).continueDownload(task);
			} else if ("ACTIVATE_DOWNLOADED".equals(status)) {
				// The installer is started on the file path that DownloadManager2 derives from the
				// decoded URL, and the task is then stored in TaskManager keyed by package name.
				String path = DownloadManager2.getInstance(context).getDownloadFilePath(durl);
				PackageUtils.installApk(context, path);
				TaskManager.getInstance(context).addTask(packageName, task);
			} else if ("ACTIVATE_INSTALLED".equals(status)) {
				// For an installed and activated app, the app is opened first. With step 2 and
				// points above zero, e.g. po 50, the posted Runnable sends the end log, clears the
				// notification and shows a 50-point message in the page. Any other step, or zero
				// points, only sends the end log through sendLog.
				PackageUtils.launchApp(context, packageName);
				// 2步骤任务
				if (2 == step) {
					if (points > 0) {
						// Posted because it touches the task notification and the web view, which
						// must be used on the handler's thread.
						handler.post(new Runnable() {

							@Override
							public void run() {
								new EndLogSender().sendlog(context, task.getEndLog());
								task.clearNotification();
								if (webView != null)
									webView.runJavaScript("Fennelin.showMessage(\"获取到 " + task.getPoints() + " 积分~！\") ;");
							}
						});
					} else {
						sendLog(task.getEndLog());
					}
				} else {
					sendLog(task.getEndLog());
				}
			} else if ("UNACTIVATE_UNDOWNLOADED".equals(status)) {
				DownloadManager2.getInstance(context).startDownload(task);
			} else if ("UNACTIVATE_DOWNLOADED".equals(status)) {
				String path = DownloadManager2.getInstance(context).getDownloadFilePath(durl);
				PackageUtils.installApk(context, path);
				TaskManager.getInstance(context).addTask(packageName, task);
			} else if ("UNACTIVATE_INSTALLED".equals(status)) {
				// For an installed but not activated app there is no launch; the end log is sent
				// and the notification cleared, on the handler thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						new EndLogSender().sendlog(context, task.getEndLog());
						// statusbar
						task.clearNotification();
					}
				});
			} else {
				// An unrecognised status is only logged; no download, install or log is started.
				Logger.w("JavaScriptInterface", "Don't recognise status: " + status);
			}
		} catch (Exception e) {
			Logger.e("JavaScriptInterface", "onTaskStart", e);
		}
	}

	@JavascriptInterface
	public String checkApkStatus(String packageinfoJson) {
		Logger.i("JavaScriptInterface", "checkApkStatus");
		// On any failure, including bad JSON, the caller receives "{}" with no status key.
		JSONObject statusPackage = new JSONObject();
		try {
			JSONObject packageObject = new JSONObject(packageinfoJson);

			String packagename = packageObject.getString("pn");
			String rurl = packageObject.getString("durl");
			// isDownloaded below takes the derived file path, while isDownloading takes the
			// decoded URL itself.
			String rDownloadUrl = URLDecoder.decode(rurl, "UTF-8");
			DownloadManager2 dm = DownloadManager2.getInstance(context);
			String packageDownloadFilePath = dm.getDownloadFilePath(rDownloadUrl);

			// Checks run in the order activation, install, file present, download in progress. An
			// installed app therefore reports INSTALLED even if its APK is still on disk. Example:
			// activated, not installed, file present gives "ACTIVATE_DOWNLOADED".
			if (AppInstallChecker.isActivated(context, packagename)) {
				if (PackageUtils.isInstalled(context, packagename)) {
					statusPackage.put("status", "ACTIVATE_INSTALLED");

				} else if (dm.isDownloaded(packageDownloadFilePath)) {
					statusPackage.put("status", "ACTIVATE_DOWNLOADED");

				} else if (dm.isDownloading(rDownloadUrl)) {
					statusPackage.put("status", "ACTIVATE_DOWNLOADING");
				} else {
					statusPackage.put("status", "ACTIVATE_UNDOWNLOADED");
				}
			} else {
				if (PackageUtils.isInstalled(context, packagename)) {
					statusPackage.put("status", "UNACTIVATE_INSTALLED");

				} else if (dm.isDownloaded(packageDownloadFilePath)) {
					statusPackage.put("status", "UNACTIVATE_DOWNLOADED");

				} else if (dm.isDownloading(rDownloadUrl)) {
					statusPackage.put("status", "UNACTIVATE_DOWNLOADING");
				} else {
					statusPackage.put("status", "UNACTIVATE_UNDOWNLOADED");
				}

			}
		} catch (Exception e) {
			Logger.e("JavaScriptInterface", "checkApkStatus", e);
		}
		return statusPackage.toString();

	}

	/**
	 * 设置积分单位名称
	 */
	@JavascriptInterface
	public void setCurrencyName(String name) {
		Logger.i("JavaScriptInterface", "js invoke setCurrencyName");
		try {
			CurrencyManager.getInstance(context).setCurrencyName(name);
		} catch (Exception e) {
			Logger.e("JavaScriptInterface", "js invoke setCurrencyName", e);
		}
	}

	/**
	 * 获取积分{"points":0}
	 */
	@JavascriptInterface
	public String getPoints() {
		Logger.i("JavaScriptInterface", "js invoke getPoints");
		// If CurrencyManager throws, the bare string "0" is returned rather than the {"points":n}
		// form, so callers see two shapes.
		String value = "0";
		try {
			value = "{\"points\":" + CurrencyManager.getInstance(context).getPoints() + "}";
		} catch (Exception e) {
			Logger.e("JavaScriptInterface", "js invoke addPoints", e);
		}

		return value;
	}

	/**
	 * 增加积分
	 *
	 * @param points
	 *            数值字符串
	 */
	@JavascriptInterface
	public void addPoints(String points) {
		Logger.i("JavaScriptInterface", "js invoke addPoints");
		try {
			// Non-numeric text such as "12a" makes parseInt throw NumberFormatException; it is
			// caught and logged and addPoints is never called.
			CurrencyManager.getInstance(context).addPoints(Integer.parseInt(points));
		} catch (Exception e) {
			Logger.e("JavaScriptInterface", "js invoke addPoints", e);
		}
	}

	/**
	 * 扣除积分
	 *
	 * @param points
	 *            数值字符串
	 */
	@JavascriptInterface
	public void subPoints(String points) {
		Logger.i("JavaScriptInterface", "js invoke subPoints");
		try {
			// Same parsing rule as addPoints: bad text is logged and no points are deducted.
			CurrencyManager.getInstance(context).subPoints(Integer.parseInt(points));
		} catch (Exception e) {
			Logger.e("JavaScriptInterface", "js invoke subPoints", e);
		}
	}

	/**
	 * 后退
	 */
	@JavascriptInterface
	public void backPressed() {
		Logger.i("JavaScriptInterface", "js invoke backPressed");
		((Activity) context).finish();
	}

	/**
	 * 刷新
	 */
	@JavascriptInterface
	public void refresh() {
		Logger.i("JavaScriptInterface", "js invoke refresh");
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Both calls run on the handler thread because web view methods must not be called
				// from the bridge thread.
				webView.reload();
				webView.onRefresh();
			}
		});
	}

	/**
	 * 刷新当前网络状态，不返回结果
	 */
	@JavascriptInterface
	public void setNetworkState() {
		try {
			PackageUtils.updateNetworkState(context);
		} catch (Exception e) {
			Logger.e("JavaScriptInterface", "js invoke setNetworkState", e);
		}
	}

	@JavascriptInterface
	public String getPublisherId() {
		// Built by plain concatenation; if no id was set, the text null appears between the
		// quotes.
		return "{\"publisherId\":\"" + OfferWalls.getPublisherId() + "\"}";
	}

	@JavascriptInterface
	public boolean isEmulator() {
		return EmulatorDetector.isEmulator();
	}

	@JavascriptInterface
	public void log(String info) {
		Logger.i("console", info);
	}

	/**
	 * 返回当天的下载数量
	 */
	@JavascriptInterface
	public int getIntradayDownloadCount() {
		return DownloadManager2.getInstance(context).getIntradayDownloadCount();
	}

	/**
	 * 设置正处于详情页
	 */
	@JavascriptInterface
	public void setDetaiShown(boolean detailShown) {
		// Stores the flag that OfferWallActivity reads on Back to decide whether to hide the
		// detail view in script instead of closing.
		webView.setDetailShown(detailShown);
	}

	/**
	 * 发送日志
	 *
	 * @param logUrl
	 */
	@JavascriptInterface
	public void sendLog(final String logUrl) {
		Logger.i("JavaScriptInterface", "js invoke sendLog");
		// The task is created and executed from the handler thread; nothing is returned to script.
		handler.post(new Runnable() {

			@Override
			public void run() {
				new JsNotifyTask(logUrl).execute();
			}
		});
	}

	/**
	 * 发送日志并回调
	 *
	 * @param logUrl
	 * @param callback
	 */
	@JavascriptInterface
	public void sendLogWithCallback(final String logUrl, final String callback) {
		Logger.i("JavaScriptInterface", "js invoke sendLogWithCallback");
		handler.post(new Runnable() {

			@Override
			public void run() {
				// The callback name and web view go to JsCallbackTask, which receives logUrl as
				// its execute argument.
				new JsCallbackTask(callback, webView).execute(logUrl);
			}
		});
	}
}
