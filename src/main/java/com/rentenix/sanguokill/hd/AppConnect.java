package com.rentenix.sanguokill.hd;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Waps offer SDK: the offer wall page, a pop-up ad and the points balance, all kept by the
 * Waps server for this app id.
 */
public class AppConnect {

	private static final String SERVER = "http://api.waps.example/api/sdk/waps/";

	private static AppConnect instance;

	private final String params;

	private OffersCloseListener closeListener;

	private JSONObject popAd;

	private Bitmap popImage;

	private AppConnect(String appId, String channel, Context context) {
		params = "app_id=" + Uri.encode(appId) + "&channel=" + Uri.encode(channel) + "&package="
				+ context.getPackageName();
	}

	public static AppConnect getInstance(String appId, String channel, Context context) {
		instance = new AppConnect(appId, channel, context);
		return instance;
	}

	/** The instance made by the three-argument form, or null before it or after close. */
	public static AppConnect getInstance(Context context) {
		return instance;
	}

	public void setOffersCloseListener(OffersCloseListener listener) {
		closeListener = listener;
	}

	public void close() {
		instance = null;
	}

	public void showOffers(Context context) {
		Intent intent = new Intent(context, OffersActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Fetches the pop-up ad and its image in the background. */
	public void initPopAd(Context context) {
		new Thread(new Runnable() {
			public void run() {
				try {
					JSONObject ad = new JSONObject(get("pop", ""));
					InputStream in = new URL(ad.getString("image")).openStream();
					popImage = BitmapFactory.decodeStream(in);
					in.close();
					popAd = ad;
				} catch (Exception e) {
					AdLogger.i("waps", "插屏广告加载失败");
				}
			}
		}).start();
	}

	/** Shows the preloaded pop-up ad; a tap opens the ad's page. Nothing before initPopAd has loaded it. */
	public void showPopAd(final Context context) {
		if (popAd == null) {
			return;
		}
		final Dialog dialog = new Dialog(context);
		ImageView image = new ImageView(context);
		image.setImageBitmap(popImage);
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(popAd.optString("url")));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		dialog.setContentView(image);
		dialog.show();
	}

	/** Reports the balance to the notifier, on a background thread. */
	public void getPoints(final UpdatePointsNotifier notifier) {
		new Thread(new Runnable() {
			public void run() {
				try {
					JSONObject points = new JSONObject(get("points", ""));
					notifier.getUpdatePoints(points.getString("currency"), points.getInt("points"));
				} catch (JSONException e) {
					notifier.getUpdatePointsFailed(e.getMessage());
				}
			}
		}).start();
	}

	public void spendPoints(final int points) {
		new Thread(new Runnable() {
			public void run() {
				get("spend", "&points=" + points);
			}
		}).start();
	}

	/** The body of SERVER + path, or "" on failure. */
	private String get(String path, String more) {
		String body = Bsce.connectToURL(SERVER + path + "?", params + more);
		return body == null ? "" : body;
	}

	/** The Waps offer wall page; closing it tells the close listener. */
	public static class OffersActivity extends DRActivity {

		@Override
		String wallUrl() {
			return Bsce.rebase(SERVER + "wall?" + instance.params);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			if (instance != null && instance.closeListener != null) {
				instance.closeListener.onOffersClose();
			}
		}
	}
}
