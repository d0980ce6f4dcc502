/*
 * Loads an interstitial through InterstitialAdImpl and forwards its callbacks to the inherited
 * switchListener, recording click, failure and show stats under code 6. Each loadAd builds a fresh
 * InterstitialAdImpl from the stored context and ration. showAd and dismiss act on it only when it
 * exists and is ready or showing.
 */
package com.fennelin.ecom.mads.adapters;

import android.content.Context;

import com.fennelin.ecom.mads.Ad;
import com.fennelin.ecom.mads.AdListener;
import com.fennelin.ecom.mads.RandomInterstitialAdBean;
import com.fennelin.ecom.mads.util.StatsReporter;

public class BdApiInterstitialAdapter extends InterstitialAdAdapter {
    private Context context;
    InterstitialAdImpl interstitialAd;
    RandomInterstitialAdBean adData;

    public BdApiInterstitialAdapter(Context context, RandomInterstitialAdBean data) {
        this.context = context;
        adData = data;
    }

    @Override
    public void showAd(Context activity) {
        // Does nothing before loadAd or until the ad is ready. The show uses the context passed in
        // here, not the one kept for loading.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(activity);
        }
    }

    @Override
    public void loadAd() {
        interstitialAd = new InterstitialAdImpl(context, adData);

        // The listener is attached before loadAd, so it is in place when the load starts.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onClick(Ad ad) {
                if (adData != null) {
                    StatsReporter.recordClick(adData.getId(), 6, adData.getPublisherId());
                    StatsReporter.flush();
                }
                if (switchListener != null) {
                    switchListener.onClick();
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                if (adData != null) {
                    StatsReporter.recordFailure(adData.getId(), 6, adData.getPublisherId());
                    StatsReporter.flush();
                }
                if (switchListener != null) {
                    switchListener.onFailedToReceiveAd();
                }
            }

            @Override
            public void onReceiveAd(Ad ad) {
                // Receive and dismiss are forwarded without recording stats. Every forward is
                // skipped when switchListener is null.
                if (switchListener != null) {
                    switchListener.onReceiveAd();
                }
            }

            @Override
            public void onAdDismiss(Ad ad) {
                if (switchListener != null) {
                    switchListener.onAdDismiss();
                }
            }

            @Override
            public void onShowAd() {
                if (adData != null) {
                    StatsReporter.recordShow(adData.getId(), 6, adData.getPublisherId());
                    StatsReporter.flush();
                }
                if (switchListener != null) {
                    switchListener.onShowAd();
                }
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public boolean isShowing() {
        return interstitialAd != null && interstitialAd.isShowing();
    }

    @Override
    public boolean dismiss() {
        // Returns true only when this adapter closed a showing ad; otherwise the base class
        // decides.
        if (interstitialAd != null && interstitialAd.isShowing()) {
            interstitialAd.dismiss();
            return true;
        }
        return super.dismiss();
    }

    @Override
    public void destroy() {

    }
}
