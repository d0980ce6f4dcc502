/*
 * Passes the url straight to Unit.getBitmapFromUrl and returns its bitmap.
 */
package net.lorravik.tools.core.util.image;

import android.graphics.Bitmap;

import com.weltanix.window.Unit;

/**
 * 按地址下载图片；失败时为 null
 */
public class BitmapLoader {

	public static Bitmap load(String url) {
		return Unit.getBitmapFromUrl(url);
	}
}
