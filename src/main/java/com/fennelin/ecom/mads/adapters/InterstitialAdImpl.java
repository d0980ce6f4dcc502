/*
 * Implements an interstitial ad that fetches its content through BdApiAdTask and shows it in an
 * AdPopupWindow. The constructor checks the config's publisher id, splits it into user and media
 * ids and builds the BidRequestParams. load starts the task, which answers through processResponse
 * or processError. processResponse parses the JSON, applies control settings, stores the ad
 * contents and tells the AdListener whether content arrived. show then opens the popup with those
 * contents, and clicks return through onClick, which notifies the listener and reports the click
 * URL.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.fennelin.ecom.mads.Ad;
import com.fennelin.ecom.mads.AdDialog;
import com.fennelin.ecom.mads.AdPopupWindow;
import com.fennelin.ecom.mads.AdListener;
import com.fennelin.ecom.mads.AdRequest;
import com.fennelin.ecom.mads.AdResponseHandler;
import com.fennelin.ecom.mads.AdWebView;
import com.fennelin.ecom.mads.RandomInterstitialAdBean;
import com.fennelin.ecom.mads.settings.AdSettings;
import com.fennelin.ecom.mads.thirdpart.bdapi.BdApiAdTask;
import com.fennelin.ecom.mads.thirdpart.bdapi.BdydwmApi;
import com.fennelin.ecom.mads.thirdpart.bdapi.BidRequestParams;
import com.fennelin.ecom.mads.util.ClickReporter;
import com.fennelin.ecom.mads.util.CompatUtils;
import com.fennelin.ecom.mads.util.ErrorReporter;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;
import com.fennelin.ecom.mads.util.SdkInitializer;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插屏广告实现类
 */
public class InterstitialAdImpl implements Ad, AdResponseHandler, AdWebView.AdClickListener {


    public enum AdSize {
        FULL_SCREEN,
        SIZE_300x250
    }

    private Context context;
    private String deviceInfo;
    private BdApiAdTask loadTask;
    private BidRequestParams requestParams;

    private String userId;
    private String mediaId;

    /**
     * Rotation interval handed to AdPopupWindow; stays 0 until a response's ctl section supplies a
     * parsable carouselInterval.
     */
    private int carouselInterval;

    private Lock lock = new ReentrantLock();
    /**
     * Set by processResponse as soon as any response arrives; show checks it before opening the
     * popup.
     */
    private volatile boolean ready = false;
    private boolean loading = false;

    private AdSize adSize;
    private AdPopupWindow popupWindow;
    private AdListener listener;
    private ArrayList<String> adContents;

    public InterstitialAdImpl(Context context, RandomInterstitialAdBean adConfig) {
        SdkInitializer.init();

        // With a non-Activity context only a message is logged, so context, requestParams and the
        // ids stay null and a later load reports failure through the listener.
        if (!(context instanceof Activity)) {
            LogUtils.i("InterstitialAd",
                    "AdView was initialized with a Context that wasn't an Activity.");
        } else {
            String publisherId = adConfig.getPublisherId();
            // Accepts digits, an underscore, then digits, e.g. "123_45", which the split below
            // turns into userId "123" and mediaId "45"; anything else, including null, makes the
            // constructor throw IllegalArgumentException.
            String regx = "^\\d{1,}_\\d{1,}$";
            if (publisherId == null || !publisherId.matches(regx)) {
                LogUtils.i("InterstitialAd", "publisherId格式出错，请确认publisherid");
                throw new IllegalArgumentException("publisherId格式出错，请确认publisherid");
            }
            if (!TextUtils.isEmpty(publisherId)) {
                String[] ids = publisherId.split("_");
                ErrorReporter.setPublisherId(publisherId);
                userId = ids[0];
                mediaId = ids[1];
            }
            adSize = AdSize.SIZE_300x250;
            int[] size = AdDialog.getDefaultSize();
            int width = size[0];
            int height = size[1];
            String ideaId = adConfig.getKey();
            String nwadsId = adConfig.getNwadsId();

            // requestParams is built only when publisher id, key and nwadsId are all non-empty;
            // otherwise it stays null and load fails at once without a network request.
            if (!TextUtils.isEmpty(publisherId) && !TextUtils.isEmpty(ideaId) &&
                    !TextUtils.isEmpty(nwadsId)) {
                requestParams = new BidRequestParams(publisherId, ideaId, nwadsId, BdydwmApi.AdSlot.StaticInfo.Type.INTERSTITIAL, width, height);
            }

            this.context = context;
            // The first instance to get here registers its context with SDKUtils; later instances
            // leave that shared context as it is.
            if (SDKUtils.getContext() == null) {
                SDKUtils.setContext(context);
            }

            deviceInfo = CompatUtils.getDeviceInfo(context);
        }
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public void loadAd() {
        load(null);
    }

    protected void load(AdRequest adRequest) {
        // A call while a request is in flight is logged and ignored rather than starting a second
        // task.
        if (isLoading()) {
            LogUtils.i("InterstitialAd", "loadAd called while the ad is already loading.");
        } else {
            // The flag is set before branching, so each path below clears it: the task through
            // processResponse or processError, the offline path through processError, and the
            // missing-params path directly.
            setLoading(true);

            if(requestParams != null){
                if (SDKUtils.isOnline()) {
                    LogUtils.i("InterstitialAd", "-------- start load bdapi interstitial");
                    loadTask = new BdApiAdTask(deviceInfo, this);
                    loadTask.execute(requestParams);
                } else {
                    LogUtils.i("InterstitialAd", "No network connection - not requesting ads.");
                    // Going offline runs through processError so the loading flag is cleared and
                    // the listener hears a failure, as with a failed request.
                    processError("No network connection.", new Exception("No network connection"));
                }
            }else{
            	 LogUtils.w("InterstitialAd", "request params is null");
            	 setLoading(false);
            	 if(listener != null) {
            		 listener.onFailedToReceiveAd(this);
            	 }	
            }
        }
    }

    @Override
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public AdListener getAdListener() {
        return this.listener;
    }

    @Override
    public void stopLoading() {
        // A cancelled task never answers, so the flag is cleared here.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        setLoading(false);
    }

    protected boolean isLoading() {
        // loading is read and written under the same lock in both accessors, so a read never sees
        // a write halfway.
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

    public void show(Context context) {
        if (isReady()) {
            // A null context falls back to the constructor's; the popup is anchored to that
            // context's window decor view, which the cast requires to be an Activity.
            if(context == null) {
            	context = this.context;
            }
			popupWindow = new AdPopupWindow(context, this,getAdContent(),carouselInterval);
			popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(),Gravity.CENTER, 0, 0);
        }
    }

	public boolean isShowing() {
    	// False until show has created a popup.
    	return popupWindow != null ? popupWindow.isShowing():false;
	}

	public void dismiss() {
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

    /**
     * The list is stored as given, not copied, and getAdContent returns the same reference under
     * the same lock.
     */
    public void setAdContent(ArrayList<String> adContents) {
        lock.lock();
        try {
            this.adContents = adContents;
        } finally {
            lock.unlock();
        }
    }

    public ArrayList<String> getAdContent() {
        lock.lock();
        try {
            return this.adContents;
        } finally {
            lock.unlock();
        }
    }

    /* below methods implement from AdResponseHandler */

    @Override
    public void processResponse(String response) {
        // Loading is cleared first so a new load can start even if parsing below fails; ready is
        // set for every response, including an empty one.
        this.setLoading(false);
        ready = true;

        if (response != null && response.length() > 0) {
            try {
                JSONObject json = new JSONObject(response);
                /* The controller section */
                if (json.opt("ctl") != null) {
                    // reportbug toggles ErrorReporter, and adSize chooses between carouselInterval
                    // and cis; the constructor sets SIZE_300x250, so instances built with an
                    // Activity take the carouselInterval branch.
                    JSONObject ctl = json.getJSONObject("ctl");
                    if (ctl != null) {
                        if (ctl.opt("reportbug") != null) {
                            ErrorReporter.getInstance().setReportBug(ctl.getBoolean("reportbug"));
                        }

                        /**banner 的遍历间隔 **/
                        if (this.adSize == AdSize.SIZE_300x250) {
                            if (ctl.opt("carouselInterval") != null) {
                                try {
                                    // A value of " 8 " is trimmed and parsed to 8; a non-numeric
                                    // value is logged and the previous interval is kept.
                                    carouselInterval = Integer.parseInt(ctl.getString("carouselInterval").trim());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (this.adSize == AdSize.FULL_SCREEN) {
                            if (ctl.opt("cis") != null)
                                AdSettings.setDuration(ctl.getInt("cis"));
                        }
                    }
                }

                // getString throws when "ad" is missing, which lands in the outer catch and
                // reports failure through processError.
                String adetail = json.getString("ad");
                if (!TextUtils.isEmpty(adetail)) {
                    try {
                        JSONArray ad = new JSONArray(adetail);

                        // Entries with empty content are skipped; an empty array leaves the
                        // earlier stored list untouched, while an array whose entries are all
                        // empty stores an empty list.
                        if (ad != null && ad.length() > 0) {
                            int length = ad.length();

                            ArrayList<String> contents = new ArrayList<String>();
                            for (int i = 0; i < length; i++) {
                                String content = ad.getJSONObject(i).getString("content");
                                if (!TextUtils.isEmpty(content)) {
                                    contents.add(content);
                                }
                            }
                            setAdContent(contents);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Success is judged by the stored list: a non-empty list gives onReceiveAd, and
                // anything else gives onFailedToReceiveAd.
                if (listener != null && getAdContent() != null && getAdContent().size() > 0) {
                    listener.onReceiveAd(this);
                } else if (listener != null) {
                    listener.onFailedToReceiveAd(this);
                }
            } catch (JSONException e) {
                LogUtils.e("InterstitialAd", response, e);
                ErrorReporter.getInstance().report(e);
                // Malformed JSON is logged and sent to ErrorReporter, then handled like any other
                // error, which clears loading and notifies failure.
                processError("[Interstitial] json format error!", e);
            }
        } else {
            if (listener != null) {
                listener.onFailedToReceiveAd(this);
            }
        }
    }

    @Override
    public void processError(String msg, Throwable e) {
        this.setLoading(false);
        if (listener != null) {
            listener.onFailedToReceiveAd(this);
        }
    }

    @Override
    public void onClick(String clickUrl) {
        if (listener != null) {
            listener.onClick(this);
        }

        // The reported URL is clickUrl with view, muid and mmid added, e.g. a URL ending "?x=1"
        // with ids "123" and "45" ends "?x=1&view=2&muid=123&mmid=45".
        StringBuilder builder = new StringBuilder();
		builder.append(clickUrl);
		builder.append("&view=2").append("&muid=").append(userId).append("&mmid=").append(mediaId);
		
		// ClickReporter sends the built URL, and the same text is logged with a "[charge] "
		// prefix.
		new ClickReporter().execute(new String[] { builder.toString()});
		
		StringBuilder sb = new StringBuilder();

		sb.append("[charge] ").append(builder.toString());

		LogUtils.d("InterstitialAd",sb.toString());
    }
}
