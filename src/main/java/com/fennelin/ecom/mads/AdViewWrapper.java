package com.fennelin.ecom.mads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.adapters.AdSwitchAdapter;

/**
 * Holds one banner in an AdSwitchLayout, with the adapter that loaded it.
 */
public class AdViewWrapper extends RelativeLayout {

	private final AdSwitchAdapter adapter;

	public AdViewWrapper(Activity activity, AdSwitchAdapter adapter) {
		super(activity);
		this.adapter = adapter;
	}

	public AdSwitchAdapter getAdapter() {
		return adapter;
	}
}
