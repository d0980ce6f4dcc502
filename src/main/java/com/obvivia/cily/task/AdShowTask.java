/*
 * Decodes the ad image off the main thread, using the ad JSON that AdLoadTask saved, and then
 * shows it full-screen in a dialog with a close button. A tap on the image reports a click,
 * downloads the ad's APK and broadcasts "sinstapp" with the file's path. Every dismissal, whether
 * by tap, by button or by timer, reports a close to the server and to AdSdk.
 */
package com.obvivia.cily.task;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvivia.cily.AdSdk;
import com.obvivia.cily.prefs.PrefsStore;
import com.obvivia.cily.util.AdPackageHelper;

/**
 * 展示已加载的插屏广告：点击下载应用并交给 "sinstapp" 安装，关闭或到时自动关闭
 */
public class AdShowTask extends AsyncTask<Void, Void, Bitmap> {

	private final Context context;

	private JSONObject ad;

	public AdShowTask(Context context) {
		this.context = context;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			// With no ad stored this step fails, and the task ends with a null bitmap.
			ad = new JSONObject(PrefsStore.getString(context, PrefsStore.KEY_AD, null));
			InputStream in = new URL(ad.getString("image")).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Null covers both a missing ad and an image that would not load or decode, and it is
		// reported as a failed show.
		if (bitmap == null) {
			AdSdk.getInstance(context).notifyAdShowListener(false);
			return;
		}
		final String adId = ad.optString("id");
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		FrameLayout layout = new FrameLayout(context);
		ImageView image = new ImageView(context);
		image.setImageBitmap(bitmap);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdPackageHelper.report(context, "click", adId, ad.optString("package"));
				AdSdk.getInstance(context).notifyAdClickedListener(true);
				downloadApp();
				// Dismissing here fires the dismiss listener, so a click is also followed by a
				// close report.
				dialog.dismiss();
			}
		});
		layout.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		Button close = new Button(context);
		close.setText("关闭");
		close.setTextColor(Color.WHITE);
		close.setBackgroundColor(Color.DKGRAY);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		dialog.setContentView(layout);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				AdPackageHelper.report(context, "close", adId, "");
				AdSdk.getInstance(context).notifyAdClosedListener(true);
			}
		});
		dialog.show();
		AdPackageHelper.report(context, "show", adId, "");
		AdSdk.getInstance(context).notifyAdShowListener(true);

		// KEY_TIME is in seconds, and 0 or a negative value turns auto-close off. For example, 5
		// posts the dismiss 5000 ms after the show.
		int time = PrefsStore.getInt(context, PrefsStore.KEY_TIME, 0);
		if (time > 0) {
			close.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The user may already have closed the dialog before the timer ran out.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}, time * 1000L);
		}
	}

	private void downloadApp() {
		final String url = ad.optString("apk");
		// The file is named after the ad's package and sits in the app's external files directory.
		// For example, package "a.b" gives a.b.apk.
		final File file = new File(context.getExternalFilesDir(null), ad.optString("package") + ".apk");
		new Thread() {
			@Override
			public void run() {
				// The download runs off the main thread, and only a download that returned true is
				// handed on. setPackage limits the broadcast to this app's own receivers.
				if (AdPackageHelper.download(url, file)) {
					Intent intent = new Intent("sinstapp");
					intent.setPackage(context.getPackageName());
					intent.putExtra("path", file.getPath());
					context.sendBroadcast(intent);
				}
			}
		}.start();
	}
}
