package com.fennelin.ecom.mads.util;

import android.os.Build;

/**
 * Checks of the platform version.
 */
public class CompatUtils {

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
