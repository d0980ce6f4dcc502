/*
 * launchAdActivity parks the ad in a static slot and starts this activity, which takes and clears
 * the slot in onCreate. The ad's first HTML content is shown in an AdWebView that has the ad as
 * its click listener. A timer calls finish after the configured seconds. On destroy, the timer is
 * cancelled and the dismissal is reported.
 */
package com.fennelin.ecom.mads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fennelin.ecom.mads.settings.AdSettings;

/**
 * Shows a full-screen InterstitialAd and closes after AdSettings' duration, or on Back.
 */
public class AdActivity extends Activity {

	/** The ad to show next; an Intent cannot carry it. */
	private static InterstitialAd pendingAd;

	private InterstitialAd ad;
	private AdWebView webView;
	private final Handler handler = new Handler();
	private final Runnable closeTask = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};

	public static void launchAdActivity(Context context, InterstitialAd ad) {
		// Only one ad can wait at a time; a second launch before onCreate replaces the first.
		pendingAd = ad;
		Intent intent = new Intent(context, AdActivity.class);
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an activity needs NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ad = pendingAd;
		// Clearing the slot means a recreated instance finds null and finishes.
		pendingAd = null;
		// With nothing to show, the activity finishes at once. webView stays null, so onDestroy
		// skips the dismissal callback.
		if (ad == null || ad.getAdContent() == null || ad.getAdContent().isEmpty()) {
			finish();
			return;
		}
		webView = new AdWebView(this);
		webView.setAdClickListener(ad);
		webView.setAdListener(ad.getAdListener());
		webView.loadDataWithBaseURL(null, ad.getAdContent().get(0), "text/html", "UTF-8", null);
		setContentView(webView);
		if (AdSettings.getDuration() > 0) {
			// Seconds to milliseconds: a duration of 5 closes after 5000 ms, and zero or less sets
			// no timer.
			handler.postDelayed(closeTask, AdSettings.getDuration() * 1000L);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops a pending close so finish is not called after destruction.
		handler.removeCallbacks(closeTask);
		if (webView != null) {
			webView.destroy();
			if (ad.getAdListener() != null) {
				ad.getAdListener().onAdDismiss(ad);
			}
		}
		super.onDestroy();
	}
}
