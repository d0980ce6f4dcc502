package com.fennelin.ecom.mads;

import android.content.Context;

/**
 * State shared by every part of the SDK.
 */
public class AdGlobals {

	/** The application context, set by the first ad or by SDKUtils.setContext. */
	public static Context appContext;

	/**
	 * The banner size in pixels: 320x50 dp at the screen's density.
	 */
	public static int[] getAdSize() {
		float density = appContext.getResources().getDisplayMetrics().density;
		return new int[]{(int) (320 * density), (int) (50 * density)};
	}
}
