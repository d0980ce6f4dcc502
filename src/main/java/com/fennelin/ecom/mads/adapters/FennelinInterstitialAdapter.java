/*
 * Adapts an InterstitialAd to the InterstitialAdAdapter contract. loadAd builds a new
 * InterstitialAd from the config's key and ad id and attaches a listener. That listener records
 * failure, click and show events through StatsReporter, flushing each one, then forwards every
 * event to the switchListener inherited from the base class. showAd, isShowing and dismiss act on
 * the instance made by the latest loadAd call, so before any load they do nothing or return false.
 */
package com.fennelin.ecom.mads.adapters;

import android.content.Context;

import com.fennelin.ecom.mads.Ad;
import com.fennelin.ecom.mads.AdListener;
import com.fennelin.ecom.mads.InterstitialAd;
import com.fennelin.ecom.mads.RandomInterstitialAdBean;
import com.fennelin.ecom.mads.util.StatsReporter;

public class FennelinInterstitialAdapter extends InterstitialAdAdapter {

	private Context context;
	RandomInterstitialAdBean adConfig;
	InterstitialAd interstitialAd;

	public FennelinInterstitialAdapter(Context context, RandomInterstitialAdBean adConfig) {
		this.context = context;
		this.adConfig = adConfig;
	}

	@Override
	public void loadAd() {
		// Each call replaces the previous instance, so later show, isShowing and dismiss calls
		// reach only the newest load.
		interstitialAd = new InterstitialAd(context, InterstitialAd.AdSize.SIZE_300x250, adConfig.getKey());
		interstitialAd.setIdeaId(adConfig.getAdId());
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onReceiveAd(Ad ad) {
				// switchListener stays null until setRandomInterstitialAdListener is called, so
				// events arriving before that are not forwarded.
				if(switchListener != null) {
					switchListener.onReceiveAd();
				}
			}

			@Override
			public void onFailedToReceiveAd(Ad ad) {
				if (adConfig != null) {
					StatsReporter.recordFailure(adConfig.getId(), 6, adConfig.getPublisherId());
					StatsReporter.flush();
				}
				if(switchListener != null) {
					switchListener.onFailedToReceiveAd();
				}
			
			}

			@Override
			public void onClick(Ad ad) {
				if (adConfig != null) {
					StatsReporter.recordClick(adConfig.getId(), 6, adConfig.getPublisherId());
					StatsReporter.flush();
				}
				if(switchListener != null) {
					switchListener.onClick();
				}
			}

			@Override
			public void onAdDismiss(Ad ad) {
				if(switchListener != null) {
					switchListener.onAdDismiss();
				}
			}

			@Override
			public void onShowAd() {
				if (adConfig != null) {
					StatsReporter.recordShow(adConfig.getId(), 6, adConfig.getPublisherId());
					StatsReporter.flush();
				}
				if(switchListener != null) {
					switchListener.onShowAd();
				}
			}
		});
		interstitialAd.loadAd();
	}


	@Override
	public void destroy() {
	}

	@Override
	public void showAd(Context context) {
		if(interstitialAd != null && interstitialAd.isReady()) {
			interstitialAd.show(context);
		}
	}
	
	@Override
	public boolean isShowing() {
		return interstitialAd != null && interstitialAd.isShowing();
	}

	@Override
	public boolean dismiss() {
		// Returns true only when an open ad was asked to close; with nothing showing the caller
		// gets false.
		if(interstitialAd != null && interstitialAd.isShowing()) {
			interstitialAd.dismiss();
			return true;
		}
		return false;
	}

}
