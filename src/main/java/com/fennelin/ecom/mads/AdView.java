/*
 * Loads one banner for a publisher. The constructor fixes the request parameters, and loadAd sends
 * them through AdServerAccess. The answer comes back on the main thread to processResponse or
 * processError, which tell the AdListener. Good content is loaded into the AdWebView, whose taps
 * come back to onClick to be reported.
 */
package com.fennelin.ecom.mads;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.util.ClickReporter;
import com.fennelin.ecom.mads.util.ErrorReporter;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A banner from the Fennelin ad server (style 2), shown in a web view. The listener hears
 * onShowAd from the web view once the banner's page has loaded.
 */
public class AdView extends RelativeLayout implements Ad, AdResponseHandler, AdWebView.AdClickListener {

	public enum AdType {
		BANNER
	}

	public AdWebView webView;

	private AdListener adListener;
	private AdServerAccess adServerAccess;
	private final AdServerSettings adServerSettings = new AdServerSettings();
	private String ideaId = "";
	private final String muid, mmid;
	private volatile boolean ready = false;

	/** The publisher id has the form "muid_mmid". */
	public AdView(Activity activity, AdType adType, String publisherId) {
		super(activity);
		if (SDKUtils.getContext() == null) {
			SDKUtils.setContext(activity);
		}
		// An id "12_34" gives muid "12" and mmid "34"; an id without an underscore makes ids[1]
		// throw.
		String[] ids = publisherId.split("_");
		muid = ids[0];
		mmid = ids[1];
		adServerSettings.addSetting("muid", muid);
		adServerSettings.addSetting("mmid", mmid);
		// Kept in insertion order, so the URL starts "?muid=12&mmid=34&sty=2".
		adServerSettings.addSetting("sty", "2");
		webView = new AdWebView(activity);
		webView.setAdClickListener(this);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setIdeaId(String ideaId) {
		this.ideaId = ideaId;
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public void loadAd() {
		// Offline, the listener hears onFailedToReceiveAd at once, on the calling thread, and no
		// request is made.
		if (!SDKUtils.isOnline()) {
			processError("No network connection.", new Exception("No network connection"));
			return;
		}
		adServerAccess = new AdServerAccess(SDKUtils.getUserAgent(), this);
		// Before any config is loaded and with no idea id set, this URL ends "&cfgv=0&ideaid=".
		adServerAccess.execute(adServerSettings.getRequestUrl() + "&cfgv=" + AdSession.getVersion() + "&ideaid=" + ideaId);
	}

	@Override
	public void stopLoading() {
		if (adServerAccess != null) {
			// A cancelled AsyncTaskEx never calls onPostExecute, so the listener then hears
			// nothing for this request.
			adServerAccess.cancel(true);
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

	/** Expects {"ctl":{"reportbug":b},"ad":[{"content":html}]}; an answer without content fails. */
	@Override
	public void processResponse(String response) {
		try {
			JSONObject target = new JSONObject(response);
			JSONObject ctl = target.optJSONObject("ctl");
			// The reportbug flag is applied even when the answer then turns out to hold no ad.
			if (ctl != null && ctl.opt("reportbug") != null) {
				ErrorReporter.getInstance().setReportBug(ctl.getBoolean("reportbug"));
			}
			JSONArray ads = target.optJSONArray("ad");
			// Only the first ad of the array is used; a missing or empty array gives null content.
			String content = ads == null || ads.length() == 0 ? null : ads.getJSONObject(0).optString("content");
			if (TextUtils.isEmpty(content)) {
				processError("No ad.", null);
				return;
			}
			ready = true;
			// Set before loading so the web view's onPageFinished can raise onShowAd for this
			// page.
			webView.setAdListener(adListener);
			webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
			if (adListener != null) {
				adListener.onReceiveAd(this);
			}
		} catch (JSONException e) {
			ErrorReporter.getInstance().report(e);
			processError("[Banner] json format error!", e);
		}
	}

	@Override
	public void processError(String message, Throwable e) {
		LogUtils.i("AdView", message);
		if (adListener != null) {
			adListener.onFailedToReceiveAd(this);
		}
	}

	@Override
	public void onClick(String target) {
		if (adListener != null) {
			adListener.onClick(this);
		}
		// Reported after the listener hears the click; the AdWebView then also runs the link's
		// action.
		new ClickReporter().execute(target + "&view=2&muid=" + muid + "&mmid=" + mmid);
	}

	public void destroy() {
		webView.destroy();
	}
}
