package com.fennelin.ecom.mads;

import android.content.Context;

import com.fennelin.ecom.mads.settings.AdSettings;
import com.fennelin.ecom.mads.util.ErrorReporter;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A publisher's config from the ad server: its interstitial ads and its banner rations, e.g.
 * {"version":"2","interval":30,"interstitial":[{"id":1,"key":"1_2",...}],"banner":[{"id":1,...}]}.
 */
public class AdSession {

	/** A config older than this is fetched again by updateConfig. */
	private static final long MAX_AGE = 30 * 60 * 1000L;

	private static final Map<String, AdSession> sessions = new HashMap<String, AdSession>();
	private static volatile String version = "0";

	private final String publisherId;
	private final Random random = new Random();
	private volatile boolean configLoaded;
	private long loadedAt;
	private List<RandomInterstitialAdBean> interstitialAds = new ArrayList<RandomInterstitialAdBean>();
	private List<AdRation> rations = new ArrayList<AdRation>();
	private int rotateInterval;

	private AdSession(String publisherId) {
		this.publisherId = publisherId;
	}

	public static synchronized AdSession getInstance(Context context, String publisherId) {
		AdSession session = sessions.get(publisherId);
		if (session == null) {
			session = new AdSession(publisherId);
			sessions.put(publisherId, session);
		}
		return session;
	}

	/** The version of the latest config, sent with each ad request as cfgv. */
	public static String getVersion() {
		return version;
	}

	public boolean isConfigLoaded() {
		return configLoaded;
	}

	/** Fetches the config; blocks, so it runs off the main thread. A failure keeps the old one. */
	public synchronized void loadConfig() {
		try {
			JSONObject config = new JSONObject(SDKUtils.request(AdSettings.SERVER + "/fennelin/config?pid="
					+ SDKUtils.encode(publisherId) + "&cfgv=" + SDKUtils.encode(version), null, null));
			List<RandomInterstitialAdBean> ads = new ArrayList<RandomInterstitialAdBean>();
			JSONArray list = config.optJSONArray("interstitial");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				RandomInterstitialAdBean bean = new RandomInterstitialAdBean();
				bean.setId(o.optInt("id"));
				bean.setAdId(o.optString("adId"));
				bean.setAdStyle(o.optInt("adStyle"));
				bean.setAdType(o.optInt("adType"));
				bean.setAdContent(o.optString("adContent"));
				bean.setAdExtra(o.optString("adExtra"));
				bean.setKey(o.optString("key"));
				bean.setPublisherId(o.optString("publisherId"));
				ads.add(bean);
			}
			List<AdRation> banners = new ArrayList<AdRation>();
			list = config.optJSONArray("banner");
			for (int i = 0; list != null && i < list.length(); i++) {
				banners.add(new AdRation(list.getJSONObject(i)));
			}
			interstitialAds = ads;
			rations = banners;
			rotateInterval = config.optInt("interval", 30);
			version = config.optString("version", version);
			loadedAt = System.currentTimeMillis();
			configLoaded = true;
		} catch (Exception e) {
			ErrorReporter.getInstance().report(e);
			LogUtils.e("AdSession", "Load config failed!", e);
		}
	}

	public void updateConfig() {
		if (configLoaded && System.currentTimeMillis() - loadedAt > MAX_AGE) {
			loadConfig();
		}
	}

	/** One of the config's interstitial ads, picked at random, or null when it has none. */
	public synchronized RandomInterstitialAdBean selectInterstitialAd() {
		return interstitialAds.isEmpty() ? null : interstitialAds.get(random.nextInt(interstitialAds.size()));
	}

	public synchronized List<AdRation> getRations() {
		return rations;
	}

	/** Seconds between two banners. */
	public synchronized int getRotateInterval() {
		return rotateInterval;
	}
}
