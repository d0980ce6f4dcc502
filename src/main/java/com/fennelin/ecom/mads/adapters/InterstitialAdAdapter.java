/*
 * Picks and builds the interstitial adapter for a config by its numeric id, and holds the listener
 * and default state that subclasses share. getAdapter first fills in the publisher id when the
 * config has none and maps the id to a class name. It then loads that class by reflection and
 * calls its (Context, RandomInterstitialAdBean) constructor. An unmapped id, or any exception
 * while loading or constructing the class, ends in unsupportedAdapter, which logs and returns
 * null, so callers must check for null.
 */
package com.fennelin.ecom.mads.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.fennelin.ecom.mads.InterstitialAdSwitchListener;
import com.fennelin.ecom.mads.RandomInterstitialAdBean;
import com.fennelin.ecom.mads.util.LogUtils;

import java.lang.reflect.Constructor;

public abstract class InterstitialAdAdapter {

	protected InterstitialAdSwitchListener switchListener;

	public abstract void loadAd();
	public abstract void showAd(Context context);
	public abstract void destroy();

	public static InterstitialAdAdapter getAdapter(final Context context, final String publisherId, final RandomInterstitialAdBean adConfig)throws Throwable {
		// An empty publisher id in the config is overwritten with the caller's value, so the built
		// adapter can read it from the config; adConfig itself must not be null.
		if(TextUtils.isEmpty(adConfig.getPublisherId())){
			adConfig.setPublisherId(publisherId);
		}
		String classPath = "";
		switch (adConfig.getId()) {
		case 1:
			classPath = "com.fennelin.ecom.mads.adapters.FennelinInterstitialAdapter";
			break;
		case 2:
			classPath = "com.fennelin.ecom.mads.adapters.BaiduInterstitialAdapter";
			break;
		case 4:
			classPath = "com.fennelin.ecom.mads.adapters.GDTInterstitialAdapter";
			break;
		case 8:
			classPath = "com.fennelin.ecom.mads.adapters.LeDianInterstitialAdAdapter";
			break;
		case 9:
			classPath = "com.fennelin.ecom.mads.adapters.BdApiInterstitialAdapter";
			break;
		case 10:
			classPath = "com.fennelin.ecom.mads.adapters.MvadInterstitialAdapter";
			break;
		case 11:
			classPath = "com.fennelin.ecom.mads.adapters.DomobInterstitialAdapter";
			break;
		case 12:
			classPath = "com.fennelin.ecom.mads.adapters.MogoInsterstitialAdatper";
			break;
		case 13:
			classPath = "com.fennelin.ecom.mads.adapters.YouMiInsterstitialAdapter";
			break;
		default:
			return unsupportedAdapter(adConfig);
		}

		// Only ids 1, 2, 4 and 8 through 13 reach here, each with a non-empty class name.
		if (!TextUtils.isEmpty(classPath)) {
			try {
				Class<?> cls = Class.forName(classPath);

				if (cls != null) {
					Constructor<?> constructor = cls
							.getConstructor(Context.class,RandomInterstitialAdBean.class);
					if (constructor != null) {
						return ((InterstitialAdAdapter) constructor.newInstance(context,adConfig));
					}
				}
			} catch (Exception e) {
				// Only Exception is caught, so the adapter falls back to null; an Error raised
				// while loading or initialising the class still propagates under the throws
				// Throwable clause.
				e.printStackTrace();
			}
		}

		return unsupportedAdapter(adConfig);
	}
    
	public void setRandomInterstitialAdListener(InterstitialAdSwitchListener switchListener) {
		this.switchListener = switchListener;
	}
	
	private static InterstitialAdAdapter unsupportedAdapter(RandomInterstitialAdBean adConfig) {
		LogUtils.w("InterstitialAdAdapter", "Unsupported RandomAd id: "
				+ adConfig.getId());
		return null;
	}
	
    /**
     * Defaults for adapters that do not override them: they report nothing showing and do not
     * dismiss.
     */
    public   boolean isShowing(){
    	return false;
    }
    public   boolean dismiss(){
    	return false;
    }
}
