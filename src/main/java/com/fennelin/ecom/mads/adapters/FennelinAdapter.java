/*
 * Runs an AdView banner for one ration and relays its callbacks to the weakly held AdSwitchLayout.
 * handle builds the view in an AdViewWrapper, using the layout's publisher id and the ration's ad
 * id, and starts the load. A received AdView resets the layout's rollover, while a failure records
 * a stat and rolls the layout over to another ration. onShowAd pushes the wrapper into the layout
 * and records a show. After destroy sets destroyed, receive and failure callbacks return at once.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.Ad;
import com.fennelin.ecom.mads.AdGlobals;
import com.fennelin.ecom.mads.AdListener;
import com.fennelin.ecom.mads.AdRation;
import com.fennelin.ecom.mads.AdSwitchLayout;
import com.fennelin.ecom.mads.AdView;
import com.fennelin.ecom.mads.AdViewWrapper;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.StatsReporter;

/**
 * The FennelinAdapter loads Fennelin ads.
 */
public class FennelinAdapter extends AdSwitchAdapter implements AdListener {

    private AdView adView;
    private AdViewWrapper adWrapper;

    public FennelinAdapter(AdSwitchLayout layout, AdRation data) {
        super(layout, data);
        LogUtils.d("FennelinAdapter", "Create FennelinAdapter");
    }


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
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(AdGlobals.getAdSize()[0], AdGlobals.getAdSize()[1]);
        adWrapper = new AdViewWrapper(activity, this);
        adWrapper.setTag("fennelin");
        // The publisher id comes from the layout here, whereas BdApiAdapter prefers the ration's
        // own.
        adView = new AdView(activity, AdView.AdType.BANNER, adLayout.getPublisherId());
        adView.setIdeaId(adData.getAdId());
        adView.setAdListener(this);
        adView.loadAd();

        adWrapper.addView(adView, relativeParams);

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

        // The switch listener hears of the ad before the type check, so it is told even when
        // rollover is not reset.
        if (adLayout.getAdSwitchListener() != null) {
            adLayout.getAdSwitchListener().onReceiveAd();
        }

        if (!(ad instanceof AdView)) {
            LogUtils.i("invalid AdView", "");
            return;
        }
        adLayout.resetRollover();
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {

        if (destroyed) {
            return;
        }

        // Clearing the listener stops this view from calling back into the adapter again after a
        // failure.
        ad.setAdListener(null);

        if (adData != null) {
            StatsReporter.recordFailure(adData.getId(), 2, adData.getPublisherId());
            StatsReporter.flush();
        }
        AdSwitchLayout adLayout = layoutRef.get();
        if (adLayout != null) {
            LogUtils.d("FennelinAdapter", "fetch ad error, and invoke rollvoer().");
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
        if (adLayout != null) {
            if (adLayout.getAdSwitchListener() != null) {
                adLayout.getAdSwitchListener().onClick();
            }
        }
    }

    @Override
    public void onAdDismiss(Ad ad) {

    }

    @Override
    public void destroy() {
        destroyed = true;
        // The listener is cleared before teardown so no callback reaches the adapter during it.
        // The wrapper is left as it is.
        if (adView != null) {
            adView.setAdListener(null);
            adView.webView.stopLoading();
            adView.destroy();
            adView = null;
        }
        LogUtils.d("FennelinAdapter", "FennelinAdapter destoryed");
    }

    @Override
    public void onShowAd() {

        AdSwitchLayout adLayout = layoutRef.get();
        if (adLayout == null) {
            return;
        }

        adLayout.pushSubView(adWrapper);

        adLayout.removeViews(adWrapper, 0);

        // Stat code 2 matches the failure and click records above, keyed by the ration's id and
        // publisher id.
        if (adData != null) {
            StatsReporter.recordShow(adData.getId(), 2, adData.getPublisherId());
            StatsReporter.flush();
        }

        if (adLayout.getAdSwitchListener() != null) {
            adLayout.getAdSwitchListener().onShowAd();
        }
    }
}
