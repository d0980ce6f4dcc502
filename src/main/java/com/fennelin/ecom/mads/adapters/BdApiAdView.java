/*
 * Shows a banner ad in an AdWebView and reloads it on a timer. requestAd starts a BdApiAdTask with
 * the bid parameters built in the constructor and passes this view to it. processResponse and
 * processError clear the loading flag, report to the AdListener and post the next reload. Ad HTML
 * goes through ContentHandler, a Handler created on the thread that built the view, before it
 * reaches the web view. The reload task shares that handler with the visibility and detach
 * callbacks, which cancel it, set paused and repost it once the parent is shown again.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.Ad;
import com.fennelin.ecom.mads.AdGlobals;
import com.fennelin.ecom.mads.AdListener;
import com.fennelin.ecom.mads.AdLoader;
import com.fennelin.ecom.mads.AdRation;
import com.fennelin.ecom.mads.AdRequest;
import com.fennelin.ecom.mads.AdResponseHandler;
import com.fennelin.ecom.mads.AdWebView;
import com.fennelin.ecom.mads.thirdpart.bdapi.BdApiAdTask;
import com.fennelin.ecom.mads.thirdpart.bdapi.BdydwmApi;
import com.fennelin.ecom.mads.thirdpart.bdapi.BidRequestParams;
import com.fennelin.ecom.mads.util.ClickReporter;
import com.fennelin.ecom.mads.util.CompatUtils;
import com.fennelin.ecom.mads.util.ErrorReporter;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class BdApiAdView extends RelativeLayout implements Ad, AdResponseHandler, AdWebView.AdClickListener {
    /**
     * Delay in milliseconds between reloads. applyControl replaces it with the server's ris value
     * times 1000.
     */
    private volatile int refreshInterval = 30 * 1000; // default: 30s
    /**
     * A server "refresh" of false clears this. While it is false, reloads are neither posted nor
     * cancelled and visibility callbacks return at once.
     */
    private volatile boolean refreshable = true; // 轮播控制
    /**
     * Set by cancelReload when the view is hidden or detached, and cleared only when a visibility
     * callback resumes. While it is set, scheduleReload posts nothing.
     */
    private volatile boolean paused = false;
    /**
     * Turns true on the first processResponse, even for empty or malformed content. processError
     * leaves it unchanged.
     */
    private volatile boolean ready = false;

    /**
     * Serialises every read and write of loading through isLoading and setLoading.
     */
    private Lock lock = new ReentrantLock();
    private volatile boolean loading = false;
    /**
     * Set after the first response or error. Until then, onVisibilityChanged ignores parent
     * visibility changes.
     */
    private volatile boolean hasLoaded = false;
    /**
     * Set only by destroy. Once it is true, requestAd returns without loading.
     */
    private volatile boolean destroyed = false;

    private AdListener adListener;

    /**
     * Null after destroy or when the constructor got a non-Activity context. ContentHandler and
     * processResponse check for this.
     */
    public AdWebView webView;
    /**
     * Also carries the reload task. destroy nulls it, which turns sendContent, scheduleReload and
     * cancelReload into no-ops.
     */
    private ContentHandler contentHandler = new ContentHandler();
    private String deviceInfo;
    private AdLoader reloadTask;
    private AdRequest adRequest;

    /**
     * The request in flight, kept so that stopLoading can cancel it.
     */
    private BdApiAdTask loadTask;
    /**
     * Built once in the constructor and reused for every request.
     */
    private BidRequestParams requestParams;

    /**
     * These two halves of the publisher id are appended to click reports. Both stay null when the
     * id has no underscore.
     */
    private String publisherMuid;
    private String publisherMmid;

    public BdApiAdView(Context context, AdRation adRation) {
        this(context, adRation, null);
    }

    public BdApiAdView(Context context, AdRation adRation, AttributeSet attrs) {
        this(context, adRation, attrs, 0);
    }

    public BdApiAdView(Context context, AdRation adRation, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With a non-Activity context, construction stops here and leaves webView, reloadTask and
        // requestParams null. A later requestAd then reports failure and hides the view.
        if (!(context instanceof Activity)) {
            LogUtils.i("BdApiAdView", "BdAdView was initialized with a Context that wasn't an Activity.");
            return;
        }

        if (SDKUtils.getContext() == null) {
            SDKUtils.setContext(context);
        }

        this.setGravity(Gravity.CENTER);

        // get publisherMuid and publisherMmid
        String publisherId = adRation.getPublisherId();
        if (!TextUtils.isEmpty(publisherId)) {
            // For example, "123_456" gives muid "123" and mmid "456". When there are more parts,
            // only the first two are used.
            String[] ids = publisherId.split("_");
            if (ids.length > 1) {
                publisherMuid = ids[0];
                publisherMmid = ids[1];
            }
        }

        String appId = adRation.getKey();
        String adslotId = adRation.getAdslotId();
        int width = AdGlobals.getAdSize()[0];
        int height = AdGlobals.getAdSize()[1];
        // All three ids must be non-empty. Otherwise requestParams stays null and every requestAd
        // ends in failure.
        if (!TextUtils.isEmpty(publisherId) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(adslotId)) {
            requestParams = new BidRequestParams(publisherId, appId, adslotId, BdydwmApi.AdSlot.StaticInfo.Type.BANNER, width, height);
        }

        webView = new AdWebView(context);
        webView.setId(4096);
        webView.setAdClickListener(this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        this.addView(webView, lp);

        // Read once here and passed to each BdApiAdTask.
        this.deviceInfo = CompatUtils.getDeviceInfo(context);
        reloadTask = new AdLoader(this);
    }

    /**
     * Carries the target view inside the message, so the static ContentHandler holds no view
     * reference of its own.
     */
    private static class MessageData<Data> {
        final BdApiAdView adView;
        final Data[] contents;

        MessageData(BdApiAdView adView, Data... data) {
            this.adView = adView;
            this.contents = data;
        }

        public BdApiAdView getAdView() {
            return adView;
        }

        public Data[] getContents() {
            return contents;
        }
    }

    /**
     * Loads received ad content into the web view on the main thread.
     */
    private static class ContentHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Only what 1, which sendContent sends, is handled; other messages are ignored.
                case 1:
                    @SuppressWarnings("unchecked") final MessageData<String> msgdata = (MessageData<String>) message.obj;

                    // Messages that arrive after destroy find webView null and are dropped.
                    if (msgdata.getAdView().webView != null) {
                        // The listener is handed to the web view before the HTML loads, so the web
                        // view has the current AdListener.
                        msgdata.getAdView().webView.setAdListener(msgdata.getAdView().adListener);
                        msgdata.getAdView().webView.loadDataWithBaseURL(null, msgdata.getContents()[0], "text/html", "UTF-8", null);
                    }
                    break;
            }
        }
    }

    private boolean isPaused() {
        return paused;
    }

    private void setPause(boolean paused) {
        this.paused = paused;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAd() {
        this.requestAd(adRequest);
    }

    /**
     * 向投放平台发起广告请求
     */
    protected void requestAd(AdRequest adRequest) {
        // Of these early exits, only missing parameters tells the listener. None of them posts a
        // reload.
        if (destroyed) {
            LogUtils.i("BdApiAdView", "BdAdView is destroyed.");
            return;
        }

        if (this.getContext() == null) {
            return;
        }

        if (isLoading()) {
            LogUtils.i("BdApiAdView", "loadAd called while the ad is already loading.");
            return;
        }

        if (requestParams == null) {
            LogUtils.i("BdApiAdView", "---------mRequestParams is null");
            if (adListener != null) {
                adListener.onFailedToReceiveAd(this);
            }
            this.setVisibility(View.GONE);
            return;
        }

        if (SDKUtils.isOnline()) {
            // The flag is set before the task starts, so a second call returns at isLoading until
            // a response, an error or stopLoading clears it.
            setLoading(true);

            LogUtils.i("BdApiAdView", "---------start load bdapi banner.");
            loadTask = new BdApiAdTask(deviceInfo, BdApiAdView.this);
            loadTask.execute(requestParams);
        } else {
            LogUtils.i("BdApiAdView", "No network connection - not requesting ads.");
            this.setVisibility(View.GONE);
            // Going offline is routed through processError, so a reload is still posted after
            // refreshInterval.
            processError("No network connection.", new Exception("No network connection"));
        }
    }

    @Override
    public void stopLoading() {
        // A cancelled task never answers, so the flag is cleared here.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        setLoading(false);
    }

    @Override
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * 设置刷新策略
     */
    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    protected boolean isLoading() {
        lock.lock();
        try {
            return loading;
        } finally {
            lock.unlock();
        }
    }

    protected void setLoading(boolean value) {
        lock.lock();
        try {
            loading = value;
        } finally {
            lock.unlock();
        }
    }

    private void sendContent(String content) {
        if (contentHandler == null) {
            LogUtils.i("BdApiAdView", "handler is null.");
            return;
        }
        // Queues the content, paired with this view, so the web view is loaded on the handler's
        // thread rather than the caller's.
        contentHandler.obtainMessage(1, new MessageData<String>(BdApiAdView.this, content)).sendToTarget();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Parent visibility is ignored until the first response or error arrives, and whenever
        // refreshing is off.
        if (!hasLoaded || !refreshable) {
            return;
        }

        // The view's own visibility is skipped because processResponse and processError set it
        // themselves, and hiding a failed banner must not pause the reload.
        if (this == changedView) {
            return;
        }

        if (visibility == View.VISIBLE) {
            // Resuming needs both a paused reload and a shown parent. Clearing paused first lets
            // scheduleReload post again.
            if (isPaused() && isParentShown()) {
                LogUtils.d("BdApiAdView", "[Parent UI onVisibilityChanged -VISIBLE] Start auto reload ad.");
                setPause(false);
                scheduleReload();
            }
        } else {
            // cancelReload sets paused, so a repeated hide does nothing more.
            if (!isPaused()) {
                LogUtils.d("BdApiAdView", "[Parent UI onVisibilityChanged -INVISIBLE] Stop auto reload ad.");
                cancelReload();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isPaused()) {
            LogUtils.d("BdApiAdView", "[onDetachedFromWindow] Stop auto reload ad.");
            cancelReload();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Unlike onVisibilityChanged, this does not wait for hasLoaded, so window changes can
        // pause or resume the reload before the first answer.
        if (!refreshable) {
            return;
        }

        if (visibility == View.VISIBLE) {
            if (isPaused() && isParentShown()) {
                LogUtils.d("BdApiAdView", "[onWindowVisibilityChanged -VISIBLE] Start auto reload ad.");
                setPause(false);
                scheduleReload();
            }
        } else {
            if (!isPaused()) {
                LogUtils.d("BdApiAdView", "[onWindowVisibilityChanged -GONE -INVISIBLE] Stop auto reload ad.");
                cancelReload();
            }
        }
    }

    /*********************************************************************
     *                        请求结果回调
     *********************************************************************/

    /**
     * 当广告加载成功时调用的回调方法
     *
     * @param adTextContent 返回的广告内容(JSONObject)
     */
    @Override
    public void processResponse(String adTextContent) {
        setLoading(false);
        ready = true;

        // A non-empty body calls onReceiveAd before parsing, so a malformed body also reaches
        // onFailedToReceiveAd through processError.
        if (adTextContent != null && adTextContent.length() > 0) {
            if (adListener != null) {
                adListener.onReceiveAd(this);
            }

            try {
                // The expected shape is an "ad" object with a "content" string plus a "ctl"
                // object. A missing ad, content or ctl key throws JSONException here.
                JSONObject ad_control = new JSONObject(adTextContent);
                String content = ((JSONObject) ad_control.get("ad")).getString("content");
                if (content != null && !"".equals(content)) {
                    LogUtils.i("BdApiAdView", "Ad found and loading... [" + getId() + "]");
                    sendContent(content);
                    int visibility = getVisibility();
                    // A view hidden by an earlier failure is cleared of its old page and shown
                    // again only when new content arrives.
                    if (View.GONE == visibility || View.INVISIBLE == visibility) {
                        // clear previous content
                        if (webView != null) {
                            webView.clearView();
                        }
                        setVisibility(View.VISIBLE);
                    }
                } else {
                    // Empty content hides the view, but the ctl block is still applied.
                    this.setVisibility(View.GONE);
                }

                applyControl((JSONObject) ad_control.get("ctl"));
            } catch (JSONException e) {
                ErrorReporter.getInstance().report(e);
                this.setVisibility(View.GONE);
                LogUtils.e("BdApiAdView", adTextContent, e);
                // Returns early because processError has already posted the reload and set
                // hasLoaded.
                this.processError("[Banner] json format error!", e);
                return;
            }
        } else {
            if (adListener != null) {
                adListener.onFailedToReceiveAd(this);
            }
            this.setVisibility(View.GONE);
        }

        // 启动循环曝光
        scheduleReload();
        hasLoaded = true;
    }

    /**
     * 广告获取成功后，调用AdLoader触发广告循环曝光
     */
    private void scheduleReload() {
        // default refresh interval: 30s
        if (refreshable && !isPaused() && reloadTask != null && contentHandler != null && isParentShown()) {
            // Removing first keeps at most one reload pending, so repeated calls restart the timer
            // instead of stacking posts. For example, ris 45 posts the next reload 45000 ms later.
            contentHandler.removeCallbacks(reloadTask);
            contentHandler.postDelayed(reloadTask, refreshInterval);
            LogUtils.d("BdApiAdView", "Ad reload period interval is " + refreshInterval + " Milli.");
        }
    }

    /**
     * Whether the view is on screen, leaving out its own visibility, which a failed load sets to
     * GONE while the reload still has to run.
     */
    private boolean isParentShown() {
        // Returns false while the view has no parent, since null is not an instance of View.
        return getParent() instanceof View && ((View) getParent()).isShown();
    }

    private void cancelReload() {
        // When refreshing is off, nothing is cancelled and paused stays false.
        if (refreshable && reloadTask != null && contentHandler != null) {
            setPause(true);
            contentHandler.removeCallbacks(reloadTask);
        }
    }

    /**
     * 广告加载失败时所用的回调方法
     *
     * @param reason    失败的原因
     * @param throwable 异常情况
     */
    @Override
    public void processError(String reason, Throwable throwable) {
        // Unlike processResponse, this leaves ready unchanged. It always hides the view before
        // posting the next reload.
        setLoading(false);

        if (adListener != null) {
            adListener.onFailedToReceiveAd(this);
        }
        this.setVisibility(View.GONE);
        scheduleReload();
        hasLoaded = true;
    }

    /**
     * 点击回调
     *
     * @param uri 点击跳转的地址
     */
    @Override
    public void onClick(String uri) {
        if (adListener != null) {
            adListener.onClick(this);
        }

        // The uri must already hold a query string, since the added parameters start with "&". For
        // example, "c?id=1" with muid 123 and mmid 456 becomes "c?id=1&view=2&muid=123&mmid=456".
        StringBuilder url = new StringBuilder();
        url.append(uri);
        url.append("&view=2");
        url.append("&muid=").append(publisherMuid);
        url.append("&mmid=").append(publisherMmid);
        new ClickReporter().execute(url.toString());

        LogUtils.d("BdApiAdView", "[charge] " + url.toString());
    }

    /**
     * 应用投放平台下发的控制策略
     *
     * @param controller 控制策略说明
     */
    private void applyControl(JSONObject controller) {
        int interval = 0;
        try {
            // ris is in seconds and is required. If it is absent, the exception skips refresh and
            // reportbug and keeps the old interval. A ris of 0 posts the next reload with no
            // delay.
            interval = controller.getInt("ris");
            refreshInterval = interval * 1000;

            // 是否允许刷新
            if (controller.opt("refresh") != null) {
                refreshable = controller.getBoolean("refresh");
            }

            // disable or enable crash&error report
            if (controller.opt("reportbug") != null) {
                ErrorReporter.getInstance().setReportBug(controller.getBoolean("reportbug"));
            }
        } catch (JSONException e) {
            ErrorReporter.getInstance().report(e);
            LogUtils.e("BdApiAdView", controller.toString(), e);
        }
    }

    public void destroy() {
        // Marks the view destroyed first so requestAd stops, then removes the pending reload while
        // the handler still exists. Nulling the handler and the task turns later scheduling and
        // content delivery into no-ops.
        destroyed = true;
        contentHandler.removeCallbacks(reloadTask);

        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        contentHandler = null;
        reloadTask = null;
    }
}
