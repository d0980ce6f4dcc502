/*
 * Runs ad.loadAd on whichever thread executes this task, and reports and logs any Exception
 * instead of letting it escape. A null ad does nothing.
 */
package com.fennelin.ecom.mads;

import com.fennelin.ecom.mads.util.ErrorReporter;
import com.fennelin.ecom.mads.util.LogUtils;

public class AdLoader implements Runnable {
	
	private Ad ad;
	
	public AdLoader(Ad ad) {
		this.ad = ad;
	}

	@Override
	public void run() {
		if (ad != null) {
			try {
				ad.loadAd();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
				LogUtils.d(AdLoader.class.getSimpleName(), e.getMessage());
			}
		}
	}
}
