/*
 * Loads and shows one interstitial ad at a time for a publisher id. The constructor checks the id,
 * starts the SDK and queues a config load. loadAd then queues an AdLoadTask on the same daemon
 * thread; the task picks an ad from the session, builds an adapter, attaches a listener and hands
 * the adapter to the handler, whose thread starts the load. The listener sets adReady when the ad
 * arrives, and showAd consumes that flag, so each loaded ad shows at most once. Orientation is
 * locked when an ad shows and restored on dismiss, except for one adapter matched by name.
 */
package com.fennelin.ecom.mads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.fennelin.ecom.mads.adapters.InterstitialAdAdapter;
import com.fennelin.ecom.mads.util.CompatUtils;
import com.fennelin.ecom.mads.util.ErrorReporter;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;
import com.fennelin.ecom.mads.util.ScanAppUtil;
import com.fennelin.ecom.mads.util.SdkInitializer;
import com.fennelin.ecom.mads.util.StatsReporter;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class InterstitialAdSwitch {
	/**
	 * One worker thread runs every scheduled task. With equal zero delays, the config load queued
	 * by a constructor runs before any later AdLoadTask.
	 */
	private static final ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			final Thread t = new Thread(r, "INTERSTITALAD");
			t.setDaemon(true);
			t.setPriority(Thread.MIN_PRIORITY);
			return t;
		}
	});

	private InterstitialAdSwitchListener listener;
	private Context context;
	private InterstitialAd.AdSize adSize;
	private String publisherId;
	InterstitialAdAdapter adapter;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so that
	 * thread needs a Looper. Adapter loads and posted failure callbacks run there.
	 */
	private Handler handler = new AdMessageHandler();
	/**
	 * Integer.MAX_VALUE means no orientation is saved, and restoreOrientation acts only when some
	 * other value is stored.
	 */
	private int savedOrientation = Integer.MAX_VALUE;
	/**
	 * Written by the worker thread and by callbacks and read by callers, hence volatile.
	 */
	volatile boolean adReady = false;

	public InterstitialAdSwitch(final Context context, InterstitialAd.AdSize adSize, final String publisherId) {

		SdkInitializer.init();
		if (SDKUtils.getContext() == null) {
			SDKUtils.setContext(context);
		}
		StatsReporter.init();

		if (publisherId == null) {
			LogUtils.i(InterstitialAdSwitch.class.getSimpleName(), "请传入publisherId");
			throw new IllegalArgumentException("请传入publisherId");
		} else if (!publisherId.matches("^\\d{1,}_\\d{1,}$")) {
			LogUtils.i(InterstitialAdSwitch.class.getSimpleName(), "publisherId格式出错，请确认publisherid");
			throw new IllegalArgumentException("publisherId格式出错，请确认publisherid");
		}

		AdGlobals.appContext = context.getApplicationContext();
		LocationFinder.getInstance();

		ScanAppUtil.UpLoadApp(context);

		scheduler.schedule(new Runnable() {
			@Override
			public void run() {
				AdSession session = AdSession.getInstance(context, publisherId);
				if (!session.isConfigLoaded()) {
					session.loadConfig();
				}
			}
		}, 0, TimeUnit.SECONDS);

		// For a non-Activity context these fields stay null. adSize then never equals
		// SIZE_300x250, so loadAd schedules nothing.
		if (!(context instanceof Activity)) {
			LogUtils.i(InterstitialAdSwitch.class.getSimpleName(), "AdView was initialized with a Context that wasn't an Activity.");
		} else {
			ErrorReporter.setPublisherId(publisherId);
			this.context = context;
			this.adSize = adSize;
			this.publisherId = publisherId;
		}
	}

	public boolean isAdReady() {
		return adReady;
	}

	public void showAd(Context context) {
		this.context = context;
		// adReady is cleared before showing, so a second call cannot show the same adapter again.
		// The new context is kept so that orientation changes target it.
		if (adReady && adapter != null) {
			adReady = false;
			adapter.showAd(context);
		} else {
			LogUtils.d(InterstitialAdSwitch.class.getSimpleName(), "Ad is not ready, please load ad first!");
		}
	}

	public boolean dismiss() {
		return (null != adapter) ? adapter.dismiss() : false;
	}

	public boolean isShowing() {
		return (null != adapter) ? adapter.isShowing() : false;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	final void restoreOrientation() {
		// Nothing is restored unless lockOrientation saved a value. The sentinel is then reset, so
		// a second dismiss does nothing.
		if (savedOrientation != Integer.MAX_VALUE && CompatUtils.hasGingerbread() && context != null && context instanceof Activity) {
			((Activity) context).setRequestedOrientation(savedOrientation);
			savedOrientation = Integer.MAX_VALUE;
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	final void lockOrientation() {
		if (CompatUtils.hasGingerbread() && context != null && context instanceof Activity) {
			// The Activity's own requested orientation is saved before locking to the sensor form
			// of its current orientation. For any other configuration value, nothing is locked or
			// saved.
			int orientation = ((Activity) context).getRequestedOrientation();
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				savedOrientation = orientation;
			} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				savedOrientation = orientation;
			}
		}
	}

	public void loadAd() {
		// A ready ad must be shown before another load. Otherwise the old adapter is destroyed, so
		// only one stays alive.
		if (adReady) {
			LogUtils.d(InterstitialAdSwitch.class.getSimpleName(), "Ad is ready, please do not load ad again before show it!");
			return;
		}
		if (adapter != null) {
			adapter.destroy();
			adapter = null;
		}
		// Only SIZE_300x250 starts a load. Any other size, or null, returns with no callback.
		if (adSize == InterstitialAd.AdSize.SIZE_300x250) {
			scheduler.schedule(new AdLoadTask(this.publisherId, context, this), 0, TimeUnit.MILLISECONDS);
		}
	}

	void post(Runnable r) {
		handler.post(r);
	}

	public InterstitialAdSwitchListener getInterstitialAdSwitchListener() {
		return this.listener;
	}

	public void setInterstitialAdSwitchListener(InterstitialAdSwitchListener listener) {
		this.listener = listener;
	}

	@Deprecated
	public void showAdSync() {
		if (adReady) {
			LogUtils.d(InterstitialAdSwitch.class.getSimpleName(), "Ad is ready, please do not load ad again before show it!");
			return;
		}
		if (adapter != null) {
			adapter.destroy();
			adapter = null;
		}
		if (adSize == InterstitialAd.AdSize.SIZE_300x250) {
			scheduler.schedule(new AdLoadTask(this.publisherId, context, this, true), 0, TimeUnit.MILLISECONDS);
		}
	}

	private static class AdMessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			InterstitialAdAdapter adapter = (InterstitialAdAdapter) msg.obj;
			if (adapter != null) {
				adapter.loadAd();
			}
		}
	}

	static class AdLoadTask implements Runnable {
		private boolean showOnReceive;
		Context context;
		InterstitialAdSwitch switcher;
		private String publisherId;

		public AdLoadTask(String publisherId, Context context, InterstitialAdSwitch switcher, boolean showOnReceive) {
			this.publisherId = publisherId;
			this.context = context;
			this.switcher = switcher;
			this.showOnReceive = showOnReceive;
		}

		public AdLoadTask(String publisherId, Context context, InterstitialAdSwitch switcher) {
			this(publisherId, context, switcher, false);
		}

		@Override
		public void run() {
			switcher.adReady = false;
			AdSession session = AdSession.getInstance(context, publisherId);
			// The config is loaded if absent and then refreshed before an ad is chosen on this
			// worker thread.
			if (!session.isConfigLoaded()) {
				session.loadConfig();
			}
			session.updateConfig();
			RandomInterstitialAdBean bean = session.selectInterstitialAd();
			// Every attempt is recorded as a request. A served record is added and flushed only
			// when the session returns a bean.
			StatsReporter.recordRequest(0, 6, publisherId);
			if (null != bean) {
				StatsReporter.recordAdServed(bean.getId(), 6, bean.getPublisherId());
				StatsReporter.flush();
				try {
					InterstitialAdAdapter adapter = InterstitialAdAdapter.getAdapter(context, publisherId, bean);
					// The adapter is stored before its load starts. If this block throws, it may
					// stay set, and the listener hears of the failure.
					switcher.adapter = adapter;
					adapter.setRandomInterstitialAdListener(new InterstitialAdSwitchListener() {

						@Override
						public void onReceiveAd() {
							// Set before showAd, which returns without showing unless adReady is
							// true.
							switcher.adReady = true;
							if (showOnReceive) {
								switcher.showAd(context);
							}
							if (switcher.getInterstitialAdSwitchListener() != null) {
								switcher.getInterstitialAdSwitchListener().onReceiveAd();
							}
						}

						@Override
						public void onFailedToReceiveAd() {
							switcher.adReady = false;
							if (switcher.getInterstitialAdSwitchListener() != null) {
								switcher.getInterstitialAdSwitchListener().onFailedToReceiveAd();
							}
						}

						@Override
						public void onClick() {
							if (switcher.getInterstitialAdSwitchListener() != null) {
								switcher.getInterstitialAdSwitchListener().onClick();
							}
						}

						@Override
						public void onAdDismiss() {
							switcher.adReady = false;
							if (switcher.getInterstitialAdSwitchListener() != null) {
								switcher.getInterstitialAdSwitchListener().onAdDismiss();
							}
							// Matched by simple class name, so renaming that adapter class changes
							// orientation handling. The listener may have loaded the next ad, which
							// clears switcher.adapter, so this callback's own adapter is read.
							if (!adapter.getClass().getSimpleName().equals("GDTInterstitialAdapter")) {
								switcher.restoreOrientation();
							}
						}

						@Override
						public void onShowAd() {
							if (switcher.getInterstitialAdSwitchListener() != null) {
								switcher.getInterstitialAdSwitchListener().onShowAd();
							}

							// Mirrors the check in onAdDismiss, so the adapter that skips locking
							// also skips restoring.
							if (!adapter.getClass().getSimpleName().equals("GDTInterstitialAdapter")) {
								switcher.lockOrientation();
							}
						}
					});
					// The load starts on the handler's thread, and this task returns without
					// waiting for the result.
					switcher.handler.obtainMessage(1, adapter).sendToTarget();
				} catch (Throwable e) {
					ErrorReporter.getInstance().report(e);
					LogUtils.e(InterstitialAdSwitch.class.getSimpleName(), "Load ad failed!", e);
					if (switcher.getInterstitialAdSwitchListener() != null) {
						// The failure is posted to the handler, so the listener is called on its
						// thread rather than the scheduler thread.
						switcher.post(new Runnable() {
							public void run() { switcher.getInterstitialAdSwitchListener().onFailedToReceiveAd(); }
						});
					}
				}
			} else {
				switcher.adReady = false;
				if (switcher.getInterstitialAdSwitchListener() != null) {
					switcher.post(new Runnable() {

						@Override
						public void run() {
							switcher.getInterstitialAdSwitchListener().onFailedToReceiveAd();
						}
					});
				}
			}
		}
	}
}
