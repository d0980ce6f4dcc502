/*
 * Fetches a banner ad on a background thread and turns it into a clickable View for a TDAN
 * notifier. getDisplayAd sends the request through Bsce with parameters from Bota. buildResponse
 * then parses the JSON reply, stores the ad and track ids, fetches or reuses a disk-cached image,
 * and reports an impression. Clicks either open a download confirmation dialog that leads to
 * downFile and a DownloadTask, or open MiApiActivity on the target URL. After each attempt, a
 * one-shot RefreshTimer held in the shared timer field calls getDisplayAd again.
 */
package com.rentenix.sanguokill.hd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayAdManager {

	/**
	 * Static, so it applies to every instance; when false, neither a failed request nor a parsed
	 * response schedules another fetch.
	 */
	public static boolean autoRefresh = true;

	/**
	 * Appended to either the external storage root or the app files directory to form the image
	 * cache folder.
	 */
	private static String TEMP_STORGE_PATH_DIR = "/miapi/";

	private NotificationManager notificationManager;

	View adView;
	Timer timer = null;
	Timer timer1 = null;
	Context ctx;
	private Pric price;
	private Bsce miapiURLConnection = null;
	TDAN displayAdNotifier;

	String miapidisplayad = "miapidisplayad";

	/**
	 * Set by getHttpBitmap to the cache folder plus the last path segment of the image URL.
	 */
	private String TEMP_STORGE_PATH_FILE = null;
	String displayAdURLParams;

	private Timer timeThread = new Timer();
	private DisplayAdManager miapiDisplayAdInstance = null;

	/**
	 * The notification manager looked up here is what downFile uses to post its download
	 * notification.
	 */
	public DisplayAdManager(Context context) {
		ctx = context;
		miapiURLConnection = new Bsce();

		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The notifier is kept in a field so RefreshTimer can pass the same one to later fetches; the
	 * network call runs off the caller's thread.
	 */
	public void getDisplayAd(TDAN displayAdNotifier) {
		this.displayAdNotifier = displayAdNotifier;
		displayAdURLParams = Bota.getURLParams();
		Thread requestThread = new Thread(new Runnable() {
			public void run() {
				String response = miapiURLConnection.getResponse(displayAdURLParams);
				if (response != null) {
					buildResponse(response);
				} else if (autoRefresh) {
					timer = new Timer();
					timer.schedule(new RefreshTimer(), 10 * 1000);
				}
			}
		});
		requestThread.start();
	}

	/**
	 * Runs on the request thread, so the notifier receives the view off the main thread; returns
	 * true only when state is "success" and every data field parsed.
	 */
	final boolean buildResponse(String response) {
		JSONObject jobj;
		boolean isEmptyContent = false;
		try {
			jobj = new JSONObject(response);

			// A missing key makes getString or getInt throw JSONException; the catch only logs it,
			// so the refresh below is still scheduled.
			String state = jobj.getString("state");
			if (state.equalsIgnoreCase("success")) {
				// The "data" value is read as a string and parsed a second time as its own JSON
				// object.
				JSONObject data = new JSONObject(jobj.getString("data"));
				String picture_url = data.getString("picture_url");
				final String target_url = data.getString("target_url");
				final String app_name = data.getString("app_name");
				final String ad_id = data.getString("ad_id");
				int layout_format = data.getInt("layout_format");
				final int click_event = data.getInt("click_event");
				final String track_id = data.getString("track_id");
				final String package_name = data.getString("package_name");
				// Stores the ids under keys "ban" and "bant" followed by the package name, in the
				// store named "miapibannerid".
				CookieStore cookie = new CookieStore(ctx, "miapibannerid");
				cookie.putValue("ban" + package_name, ad_id);
				cookie.putValue("bant" + package_name, track_id);
				Bitmap bitmap = getHttpBitmap(picture_url);
				adView = new View(ctx);
				ViewGroup.LayoutParams layoutParams = null;
				// A null image falls back to wrap-content width and a fixed height of 50 pixels.
				if (bitmap == null) {
					layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50);
				} else {
					layoutParams = new ViewGroup.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
				}
				adView.setLayoutParams(layoutParams);
				Drawable background = new BitmapDrawable(bitmap);
				adView.setBackgroundDrawable(background);
				// The impression is reported before the click listener is set and before the view
				// reaches the notifier.
				ondispsucc(ad_id, track_id);

				adView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						onAdClicked(ad_id, track_id);

						// A click_event of 2 asks for confirmation before downloading, and 1 opens
						// the in-app page; any other value is only logged.
						if (click_event == 2) {
							downFrUrl(target_url, app_name, ad_id, track_id, package_name);
						} else if (click_event == 1) {
							jumpToUrl(target_url, app_name, ad_id, track_id);
						} else {
							AdLogger.i("广告类型", "非跳转非打开网页");
						}
					}

					private void onAdClicked(final String ad_id, final String track_id) {
						new Thread(new Runnable() {
							public void run() {
								if (ad_id != null && track_id != null) {
									miapiURLConnection.ontap(Bota.getOnClickturl(ad_id, track_id));
								}
							}
						}).start();
					}

					private void jumpToUrl(String target_url, String app_name,
							String ad_id, String track_id) {
						if (target_url != null) {
							Intent in = new Intent(ctx, MiApiActivity.class);
							in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							in.putExtra("includeUrl", target_url);
							ctx.startActivity(in);
						}
					}
				});

				AdLogger.i(miapidisplayad, "notify displayAdNotifier");
				displayAdNotifier.getDisplayAdResponse(adView);
				isEmptyContent = true;
			}
		} catch (JSONException e) {
			AdLogger.i(miapidisplayad, "解析请求失败");
		}
		// Cancelling first leaves at most one refresh pending from this path. For example, myrtime
		// 30 gives a 30000 ms delay, while myrtime 5 is below 8 and falls back to 10000 ms.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (autoRefresh && timer == null) {
			timer = new Timer();
			if (MiApiConnect.myrtime >= 8) {
				timer.schedule(new RefreshTimer(), MiApiConnect.myrtime * 1000);
			} else {
				timer.schedule(new RefreshTimer(), 10 * 1000);
			}
		}
		AdLogger.i(miapidisplayad, "return: " + isEmptyContent);
		return isEmptyContent;
	}

	public final void downFrUrl(final String target_url, final String app_name,
			final String ad_id, final String track_id,
			final String package_name) {
		if (target_url != null) {
			// Nothing happens when target_url is null; the system-alert window type lets the
			// dialog show from a non-Activity context.
			Dialog dialog = new AlertDialog.Builder(ctx)
					.setTitle("应用下载")
					.setMessage("免费体验应用:" + app_name + "!")
					.setPositiveButton("下载",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									downFile(target_url, package_name, ad_id,
											app_name, track_id);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									return;
								}
							}).create();
			dialog.getWindow()
					.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
		}
	}

	final void downFile(final String target_url, final String package_name,
			final String ad_id, final String app_name, final String track_id) {
		Handler handler = new Handler();
		Notification notification = new Notification();

		notification.icon = android.R.drawable.stat_sys_download_done;
		notification.tickerText = "下载";

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0,
				intent, 0);
		notification.setLatestEventInfo(ctx, "准备下载", "接收数据中,即将下载"
				+ app_name, pendingIntent);
		// ad_id must parse as an integer, or Integer.valueOf throws NumberFormatException. Because
		// the ad id is also the notification id, a repeat download of the same ad replaces its
		// notification.
		notificationManager.notify(Integer.valueOf(ad_id).intValue(),
				notification);

		// The same notification and pending intent go to the task, so it can update this entry
		// rather than post a new one.
		new DownloadTask(ctx, target_url, Integer
				.valueOf(ad_id), app_name, package_name, track_id,
				notification, pendingIntent).start();
	}

	private void installApk(String filename, String packagename) {

	}

	/**
	 * Sends the impression report on its own thread, and only when both ids are non-null.
	 */
	private void ondispsucc(final String ad_id, final String track_id) {
		Thread requestThread = new Thread(new Runnable() {
			public void run() {

				if (ad_id != null && track_id != null) {
					miapiURLConnection.onimpression(Bota
							.getOnDisplayurl(ad_id, track_id));
				}
			}
		});
		requestThread.start();

	}

	/**
	 * Returns null if any step throws. The image is cached under its URL file name, and an
	 * existing file is used without reading the network stream.
	 */
	private Bitmap getHttpBitmap(String url) {

		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();

			conn.setConnectTimeout(6 * 1000);// 设置超时时间

			conn.setDoInput(true);

			conn.connect();// 连接
			InputStream is = conn.getInputStream();

			// For example, an image URL ending in "img/a.png" gives the path "/miapi/a.png".
			String[] segments = myFileUrl.toString().split("/");
			TEMP_STORGE_PATH_FILE = TEMP_STORGE_PATH_DIR
					+ segments[segments.length - 1];

			long length = conn.getContentLength();// 获取大小
			// Only download and cache the image when no cached copy exists yet
			boolean notCached = false;
			String sdPath;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				sdPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ TEMP_STORGE_PATH_FILE;
			} else {
				sdPath = ctx.getFilesDir().getPath() + TEMP_STORGE_PATH_FILE;
			}
			File file = new File(sdPath);
			// Any existing file with this name counts as a cache hit, even if it came from a
			// different URL with the same last segment.
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				long size = fis.available();
				fis.close();
			} else {
				File filedir;
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					filedir = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ TEMP_STORGE_PATH_DIR);
				} else {
					filedir = new File(ctx.getFilesDir().getPath(), "/miapi");
				}
				filedir.mkdirs();
				notCached = true;
			}

			// A stream that does not decode yields a null bitmap, so compress throws and the
			// method returns null. A decoded image is always re-encoded as PNG at quality 100
			// before being written.
			if (notCached) {

				bitmap = BitmapFactory.decodeStream(is);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(CompressFormat.PNG, 100, baos);
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = baos.toByteArray();
				ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
				// The buffer is sized to all remaining bytes, so the first read copies the whole
				// image.
				byte[] buffer2 = new byte[bais.available()];
				int len;
				while ((len = bais.read(buffer2)) != -1) {
					fos.write(buffer2, 0, len);
				}

				if (bais != null) {
					bais.close();
				}
				if (fos != null) {
					fos.close();
				}
			}

			// Decoding from disk makes both the cached and the freshly written paths return the
			// stored PNG.
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);

				bitmap = BitmapFactory.decodeStream(fis);
				fis.close();
			} else {
				bitmap = BitmapFactory.decodeStream(is);
			}
			conn.disconnect();
			is.close();
		} catch (Exception e) {
			Log.i("miapi", "无法写文件或者广告地址的图片为空");
		}
		return bitmap;
	}

	/**
	 * A one-shot task that starts a new fetch, then cancels and clears the timer that ran it, so
	 * the next schedule creates a fresh Timer.
	 */
	private class RefreshTimer extends TimerTask {
		public void run() {
			AdLogger.i("miapidisplayad", "refreshing banner ad...now");
			getDisplayAd(displayAdNotifier);
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

}
