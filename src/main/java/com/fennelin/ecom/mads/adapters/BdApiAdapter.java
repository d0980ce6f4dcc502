/*
 * Runs a BdApiAdView banner for one ration and relays its callbacks to the AdSwitchLayout, which
 * is held weakly and looked up on every callback. handle builds the view inside an AdViewWrapper
 * and starts its load. A received ad resets the layout's rollover, while a failure records a stat
 * and makes the layout roll over to another ration. onShowAd pushes the wrapper into the layout
 * and records a show. Once destroy sets destroyed, receive and failure callbacks return at once.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.Ad;
import com.fennelin.ecom.mads.AdGlobals;
import com.fennelin.ecom.mads.AdListener;
import com.fennelin.ecom.mads.AdRation;
import com.fennelin.ecom.mads.AdSwitchLayout;
import com.fennelin.ecom.mads.AdViewWrapper;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.StatsReporter;

public class BdApiAdapter extends AdSwitchAdapter implements AdListener {
    private AdViewWrapper adWrapper;
    private BdApiAdView adView;

    public BdApiAdapter(AdSwitchLayout layout, AdRation data) {
        super(layout, data);
        LogUtils.d("BdApiAdapter", "Create BdApiAdapter");
    }

    /**
     * 加载广告的核心方法
     */
    @Override
    public void handle(boolean rolloverState) {
        // If the layout or its activity has been collected, nothing is built.
        AdSwitchLayout adLayout = layoutRef.get();
        if (adLayout == null) {
            return;
        }

        Activity activity = adLayout.activityReference.get();
        if (activity == null) {
            return;
        }

        // The ration's publisher id falls back to the layout's before the view is built, because
        // BdApiAdView reads it in its constructor to form the request and the click ids.
        if (TextUtils.isEmpty(adData.getPublisherId())) {
            adData.setPublisherId(adLayout.getPublisherId());
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AdGlobals.getAdSize()[0], AdGlobals.getAdSize()[1]);
        adWrapper = new AdViewWrapper(activity, this);
        adWrapper.setTag("badiapi");

        adView = new BdApiAdView(activity, adData);
        adView.setAdListener(this);
        adView.loadAd();

        adWrapper.addView(adView, params);

        if (rolloverState && adLayout.isHasWindow()) {
            adLayout.rotateThreadedDelayed();
        }
    }

    @Override
    public void onReceiveAd(Ad ad) {
        if (destroyed) {
            return;
        }

        AdSwitchLayout adLayout = layoutRef.get();
        if (adLayout == null) {
            return;
        }

        if (adLayout.getAdSwitchListener() != null) {
            adLayout.getAdSwitchListener().onReceiveAd();
        }

        if (ad instanceof BdApiAdView) {
            // Only a BdApiAdView resets rollover, but the switch listener's onReceiveAd has
            // already run either way.
            adLayout.resetRollover();
        } else {
            LogUtils.i("invalid BdApiAdView", "");
        }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        if (destroyed) {
            return;
        }

        // Unhooking the listener means later failures from the view's own reloads do not trigger a
        // second stat or rollover.
        ad.setAdListener(null);

        if (adData != null) {
            StatsReporter.recordFailure(adData.getId(), 2, adData.getPublisherId());
            StatsReporter.flush();
        }

        AdSwitchLayout adLayout = layoutRef.get();
        if (adLayout != null) {
            LogUtils.d("BdApiAdapter", "fetch ad error, and invoke rollvoer().");
            adLayout.rollover(adData);
        }
    }

    @Override
    public void onClick(Ad ad) {
        if (adData != null) {
            StatsReporter.recordClick(adData.getId(), 2, adData.getPublisherId());
            StatsReporter.flush();
        }

        AdSwitchLayout adLayout = layoutRef.get();
        if (adLayout != null && adLayout.getAdSwitchListener() != null) {
            adLayout.getAdSwitchListener().onClick();
        }
    }

    @Override
    public void onAdDismiss(Ad ad) {
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (adView != null) {
            // The listener is cleared before the view is torn down, so nothing the view does
            // afterwards reaches this adapter.
            adView.setAdListener(null);
            adView.webView.stopLoading();
            adView.destroy();
            adView = null;
        }
        if (adWrapper != null) {
            adWrapper = null;
        }
        LogUtils.d("BdApiAdapter", "BdApiAdapter destoryed");
    }

    @Override
    public void onShowAd() {
        AdSwitchLayout adLayout = layoutRef.get();
        if (adLayout == null) {
            return;
        }

        // Unlike the receive and failure callbacks, this does not check destroyed.
        adLayout.pushSubView(adWrapper);
        adLayout.removeViews(adWrapper, 0);

        if (adData != null) {
            StatsReporter.recordShow(adData.getId(), 2, adData.getPublisherId());
            StatsReporter.flush();
        }

        if (adLayout.getAdSwitchListener() != null) {
            adLayout.getAdSwitchListener().onShowAd();
        }
    }
}
