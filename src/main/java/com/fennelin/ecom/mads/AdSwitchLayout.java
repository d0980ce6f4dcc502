/*
 * Rotates banner rations inside a layout. The constructor checks the publisher id. A background
 * thread then loads the shared AdSession config once and posts back to the main thread, where the
 * rations and the interval are copied and the first ration is handled. rotate advances an index
 * through the list, and handle passes that ration to AdSwitchAdapter. A thrown error falls into
 * rollover, which tries the following rations before waiting an interval. Attaching to a window
 * schedules rotation and detaching cancels it; pushSubView swaps the banner on screen.
 */
package com.fennelin.ecom.mads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.adapters.AdSwitchAdapter;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;
import com.fennelin.ecom.mads.util.SdkInitializer;
import com.fennelin.ecom.mads.util.StatsReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A banner slot that rotates through the publisher's banner rations from the config, one every
 * "interval" seconds while it is in a window. A ration that fails rolls over to the next one.
 */
public class AdSwitchLayout extends RelativeLayout {

	public final WeakReference<Activity> activityReference;

	private final String publisherId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdSwitchListener adSwitchListener;
	private List<AdRation> rations = new ArrayList<AdRation>();
	private int rotateInterval;
	/**
	 * Starts at -1 so the first rotate lands on index 0.
	 */
	private int current = -1;
	/**
	 * Counts rations that failed in a row since the last rotate or resetRollover.
	 */
	private int rollovers;
	private boolean hasWindow;
	private AdViewWrapper shownWrapper;

	private final Runnable rotateTask = new Runnable() {
		@Override
		public void run() {
			rotate();
		}
	};

	public AdSwitchLayout(Activity activity, final String publisherId) {
		super(activity);
		// Accepts only digits, an underscore, then digits, such as "12_34"; anything else, or
		// null, throws before any setup.
		if (publisherId == null || !publisherId.matches("^\\d{1,}_\\d{1,}$")) {
			throw new IllegalArgumentException("publisherId格式出错，请确认publisherid");
		}
		SdkInitializer.init();
		if (SDKUtils.getContext() == null) {
			SDKUtils.setContext(activity);
		}
		StatsReporter.init();
		this.activityReference = new WeakReference<Activity>(activity);
		this.publisherId = publisherId;
		final AdSession session = AdSession.getInstance(activity, publisherId);
		new Thread() {
			@Override
			public void run() {
				if (!session.isConfigLoaded()) {
					session.loadConfig();
				}
				// Posted to the main-thread handler so the fields and child views are only touched
				// on the UI thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						rations = session.getRations();
						rotateInterval = session.getRotateInterval();
						rotate();
					}
				});
			}
		}.start();
	}

	public String getPublisherId() {
		return publisherId;
	}

	public AdSwitchListener getAdSwitchListener() {
		return adSwitchListener;
	}

	public void setAdSwitchListener(AdSwitchListener adSwitchListener) {
		this.adSwitchListener = adSwitchListener;
	}

	public boolean isHasWindow() {
		return hasWindow;
	}

	/** Loads the next ration in turn. */
	private void rotate() {
		if (rations.isEmpty()) {
			return;
		}
		// With three rations, current goes 0, 1, 2, 0 on successive calls.
		current = (current + 1) % rations.size();
		resetRollover();
		handle(rations.get(current));
	}

	private void handle(AdRation ration) {
		try {
			AdSwitchAdapter.handle(this, ration, true);
		} catch (Throwable e) {
			LogUtils.e("AdSwitchLayout", "Ration " + ration.getId() + " failed", e);
			rollover(ration);
		}
	}

	public void rotateThreadedDelayed() {
		// Removing first keeps at most one pending rotateTask; a rotateInterval of 30 delays it by
		// 30000 ms.
		handler.removeCallbacks(rotateTask);
		handler.postDelayed(rotateTask, rotateInterval * 1000L);
	}

	public void resetRollover() {
		rollovers = 0;
	}

	/** Tries the ration after the one that failed, until each has failed once since the last success. */
	public void rollover(AdRation failed) {
		// With three rations and ration 0 failing, ration 1 and then ration 2 are tried; the third
		// failure makes rollovers 3, so no more are tried and, if attached, the next rotate waits
		// one interval.
		if (++rollovers < rations.size()) {
			current = (rations.indexOf(failed) + 1) % rations.size();
			handle(rations.get(current));
		} else if (hasWindow) {
			rotateThreadedDelayed();
		}
	}

	/** Shows a loaded banner; the adapter of the banner it replaces is destroyed. */
	public void pushSubView(AdViewWrapper wrapper) {
		if (wrapper.getParent() == null) {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(CENTER_IN_PARENT);
			addView(wrapper, lp);
		}
		// Pushing the wrapper that is already shown destroys nothing.
		if (shownWrapper != null && shownWrapper != wrapper) {
			shownWrapper.getAdapter().destroy();
		}
		shownWrapper = wrapper;
	}

	/** Removes every child from index start on, except keep. */
	public void removeViews(View keep, int start) {
		for (int i = getChildCount() - 1; i >= start; i--) {
			if (getChildAt(i) != keep) {
				removeViewAt(i);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		hasWindow = true;
		if (!rations.isEmpty()) {
			rotateThreadedDelayed();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		hasWindow = false;
		handler.removeCallbacks(rotateTask);
	}
}
