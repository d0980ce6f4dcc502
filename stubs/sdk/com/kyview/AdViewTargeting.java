// Stand-in for the kyview (AdView) ad SDK's settings: the interstitial's close mode and size (kept;
// the stand-in's panel always has a close button and wraps its content).
package com.kyview;

public class AdViewTargeting
{
	public enum InstlSwitcher
	{
		CANCLOSED
	}

	private static InstlSwitcher instlSwitcherMode;
	private static int adWidth, adHeight;

	public static void setInstlSwitcherMode(InstlSwitcher mode)
	{
		instlSwitcherMode = mode;
	}

	public static void setAdWidthHeight(int width, int height)
	{
		adWidth = width;
		adHeight = height;
	}
}
