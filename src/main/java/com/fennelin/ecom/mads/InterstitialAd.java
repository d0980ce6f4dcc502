/*
 * Builds request settings from a publisher id of the form digits_digits and from the chosen size;
 * loadAd then sends one request at a time through AdServerAccess, which answers into
 * processResponse or processError. processResponse applies the server's control values, collects
 * the content strings of the returned ads, sets ready, and tells the AdListener whether an ad
 * arrived. show opens full-screen ads in AdActivity and 300x250 ads in a centered AdPopupWindow,
 * and onClick reports clicks with muid and mmid appended. A ReentrantLock guards the loading flag
 * and the content list.
 */
package com.fennelin.ecom.mads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.fennelin.ecom.mads.settings.AdSettings;
import com.fennelin.ecom.mads.util.ClickReporter;
import com.fennelin.ecom.mads.util.ErrorReporter;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;
import com.fennelin.ecom.mads.util.SdkInitializer;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于显示插屏广告
 * 
 */
public class InterstitialAd implements Ad, AdResponseHandler, AdWebView.AdClickListener {

	/**
	 * 广告尺寸
	 */
	public enum AdSize {
		FULL_SCREEN, SIZE_300x250
	}

	/**
	 * 当前广告的尺寸
	 */
	private AdSize adSize = AdSize.FULL_SCREEN;

	/**
	 * 交互的监听器
	 */
	private AdListener adListener;

	/**
	 * 广告是否准备好了
	 */
	private volatile boolean ready = false;

	/**
	 * 是否正在加载
	 */
	private boolean loading = false;

	/**
	 * Guards loading and adContent, while ready is volatile instead.
	 */
	private Lock lock = new ReentrantLock();

	/**
	 * 广告创意id
	 */
	private String ideaId = "";

	private Context context;

	private String userAgent;

	/**
	 * Content strings of the last stored ad list, passed to AdPopupWindow for 300x250 ads.
	 */
	private ArrayList<String> adContent;

	/**
	 * 广告请求的控制参数
	 */
	private AdServerSettings adServerSettings;

	private AdServerAccess adServerAccess;

	/**
	 * 对于尺寸为300*250的广告控制其每次广告之间的间隔时间
	 */
	private int autoSwitchInterval;

	/**
	 * Set only when a 300x250 ad is shown; until then isShowing returns false and dismiss does
	 * nothing.
	 */
	private AdPopupWindow interstitialDialog;

	/**
	 * The two halves of the publisher id, sent with every request and every click report.
	 */
	private String mmid, muid;

	public InterstitialAd(Context context, AdSize adSize, String publisherId) {
		SdkInitializer.init();
		// A non-Activity context returns early without storing the context or any settings, so
		// later requests find adServerSettings null.
		if (!(context instanceof Activity)) {
			LogUtils.i("InterstitialAd",
					"AdView was initialized with a Context that wasn't an Activity.");
			return;
		}

		// The id must be digits, an underscore, then digits: for 123_45, muid is 123 and mmid is
		// 45.
		if (publisherId == null) {
			LogUtils.i("InterstitialAd", "请传入publisherId");
			throw new IllegalArgumentException("请传入publisherId");
		} else if (!publisherId.matches("^\\d{1,}_\\d{1,}$")) {
			LogUtils.i("InterstitialAd", "publisherId格式出错，请确认publisherid" + publisherId);
			throw new IllegalArgumentException("publisherId格式出错，请确认publisherid");
		}

		this.context = context;
		if (SDKUtils.getContext() == null) {
			SDKUtils.setContext(context);
		}
		this.userAgent = SDKUtils.getUserAgent();
		adServerSettings = new AdServerSettings();
		String[] ids = publisherId.split("_");
		ErrorReporter
				.setPublisherId(publisherId);
		muid = ids[0];
		mmid = ids[1];
		adServerSettings.addSetting("muid", muid);
		adServerSettings.addSetting("mmid", mmid);
		// A null size keeps FULL_SCREEN; the size picks the sty value sent to the server, 3 for
		// full screen and 6 for 300x250.
		if (adSize != null) {
			this.adSize = adSize;
		}
		switch (this.adSize) {
		case FULL_SCREEN:
			adServerSettings.addSetting("sty", "3");
			break;
		case SIZE_300x250:
			adServerSettings.addSetting("sty", "6");
			break;
		default:
			break;
		}

	}

	/**
	 * 指定请求时使用的广告创意id
	 * 
	 * @param ideaId
	 */
	public void setIdeaId(String ideaId) {
		this.ideaId = ideaId;
	}

	/**
	 * 插屏广告是否准备好了
	 */
	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public void loadAd() {
		requestAd(null);
	}

	protected void requestAd(AdRequest adRequest) {
		// Only one request runs at a time; processResponse, processError or stopLoading clears the
		// flag.
		if (isLoading()) {
			LogUtils.i("InterstitialAd", "loadAd called while the ad is already loading.");
			return;
		}

		setLoading(true);
		String requestUrl;
		if (adServerSettings != null) {

			if (adRequest != null) {
				Map<String, String> requestMap = adRequest.getRequestMap();
				adServerSettings.addSettings(requestMap);
			}

			if (SDKUtils.isOnline()) {
				// Appends the config version and the creative id to the settings URL; ideaId
				// starts as an empty string.
				requestUrl = adServerSettings.getRequestUrl() + "&cfgv=" + AdSession.getVersion() + "&ideaid="
						+ this.ideaId;
				LogUtils.i("InterstitialAd", "START AdServer request");
				// Each request gets a new AdServerAccess that reports back to this object.
				adServerAccess = new AdServerAccess(userAgent, this);
				
				adServerAccess.execute(new String[]{requestUrl});

			} else {
				LogUtils.i("InterstitialAd", "No network connection - not requesting ads.");
				// When offline, the request goes straight to processError, which clears loading
				// and reports failure.
				processError("No network connection.", new Exception("No network connection"));
			}

		} else {
			LogUtils.w("InterstitialAd", "InterstitialAd has no settings.");
		}
	}

	@Override
	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public AdListener getAdListener() {
		return adListener;
	}

	@Override
	public void stopLoading() {
		// A cancelled request never answers, so the flag is cleared here.
		if (adServerAccess != null) adServerAccess.cancel(true);
		setLoading(false);
	}

	public int getAutoSwitchInterval() {
		return autoSwitchInterval;
	}

	protected boolean isLoading() {
		lock.lock();
		try {
			return loading;
		} finally {
			lock.unlock();
		}
	}

	protected void setLoading(boolean loading) {
		lock.lock();
		try {
			this.loading = loading;
		} finally {
			lock.unlock();
		}
	}

	public void show() {
		show(this.context);
	}

	public void show(Context context) {
		// Does nothing until a response has produced content.
		if (isReady()) {
			Context c;
			if (context == null) {
				c = this.context;
			} else {
				c = context;
			}
			switch (adSize) {
			case FULL_SCREEN:
				AdActivity.launchAdActivity(c, this);
				break;
			case SIZE_300x250:
				interstitialDialog = new AdPopupWindow(c, this, getAdContent(), autoSwitchInterval);
				// Casts the context to Activity to anchor the popup at the center of its window.
				interstitialDialog.showAtLocation(((Activity) c).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				break;
			default:
				break;
			}
		}
	}

	public boolean isShowing() {
		return interstitialDialog != null ? interstitialDialog.isShowing() : false;
	}

	public void dismiss() {
		if (interstitialDialog != null && interstitialDialog.isShowing()) {
			interstitialDialog.dismiss();
		}
	}

	public void setAdContent(ArrayList<String> content) {
		lock.lock();
		try {
			this.adContent = content;
		} finally {
			lock.unlock();
		}
	}

	public ArrayList<String> getAdContent() {
		lock.lock();
		try {
			return adContent;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void processResponse(String response) {

		// Cleared first so that a failed parse below still allows another loadAd.
		setLoading(false);
		if (response != null && response.length() > 0) {
			try {
				JSONObject target = new JSONObject(response);
				JSONObject ctl;

				if (target.opt("ctl") != null) {
					ctl = target.getJSONObject("ctl");
					if (ctl != null) {
						if (ctl.opt("reportbug") != null)
							ErrorReporter.getInstance().setReportBug(ctl.getBoolean("reportbug"));

						if (adSize == AdSize.SIZE_300x250) {
							if (ctl.opt("carouselInterval") != null) {
								try {
									// Carousel interval for 300x250 ads, later passed to
									// AdPopupWindow; a value that does not parse is logged and the
									// previous interval is kept.
									autoSwitchInterval = Integer.parseInt(ctl.getString("carouselInterval").trim());
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else if (adSize == AdSize.FULL_SCREEN) {
							if (ctl.opt("cis") != null) {
								// For full-screen ads the server's cis value is passed to
								// AdSettings.setDuration.
								AdSettings.setDuration(ctl.getInt("cis"));
							}
						}
					}
				}

				// The ad value holds a JSON array as text; a missing key throws here and is
				// handled below as a format error.
				String ad = target.getString("ad");
				if(!TextUtils.isEmpty(ad)){
					try {
						JSONArray adArr = new JSONArray(ad);
						if (adArr != null && adArr.length() > 0) {
							ArrayList<String> list = new ArrayList<String>();
							int len = adArr.length();
							for (int i = 0; i < len; i++) {
								JSONObject obj = adArr.getJSONObject(i);
								String content = obj.getString("content");
								// Entries with empty content are dropped, so an array with only
								// empty entries stores an empty list and the ad is not ready.
								if(!TextUtils.isEmpty(content)){
									list.add(content);
								}
							}
							setAdContent(list);
						}
					} catch (JSONException e) {
						throw e;
					}
				}

				// ready only when there is ad content to show.
				this.ready = getAdContent() != null && getAdContent().size() > 0;
				if (adListener != null) {
					// 没有可用的广告内容时也算广告请求失败
					if (getAdContent() != null && getAdContent().size() > 0) {
						adListener.onReceiveAd(InterstitialAd.this);
					} else {
						adListener.onFailedToReceiveAd(InterstitialAd.this);
					}
				}
				
			} catch (JSONException e) {
				// Any JSON error, including one from the inner array, logs the response, is sent
				// to ErrorReporter and ends in processError.
				LogUtils.e("InterstitialAd", response, e);
				ErrorReporter.getInstance().report(e);
				processError("[Interstitial] json format error!", e);
			}
		} else {
			// A null or empty response counts as a failure and leaves ready unchanged.
			if (adListener != null) {
				adListener.onFailedToReceiveAd(InterstitialAd.this);
			}
		}
	}

	@Override
	public void processError(String message, Throwable e) {
		setLoading(false);
		if (adListener != null) {
			adListener.onFailedToReceiveAd(InterstitialAd.this);
		}
	}

	@Override
	public void onClick(String target) {
		if (adListener != null) {
			adListener.onClick(InterstitialAd.this);
		}
		String clickUrl = null;
		StringBuilder sb = new StringBuilder();
		sb.append(target);
		// Appends view=2 and both halves of the id to the target; with publisher id 123_45 the
		// click URL ends in &view=2&muid=123&mmid=45.
		sb.append("&view=").append(2).append("&muid=").append(muid).append("&mmid=").append(mmid);
		clickUrl = sb.toString();
		// Sent through ClickReporter after the listener has been told about the click.
		new ClickReporter().execute(new String[]{clickUrl});
		LogUtils.d("InterstitialAd", "[charge] " + clickUrl);
	}

}
