package com.fennelin.ecom.mads.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the SDK's images, which travel with its classes (e.g. "assets/NAME.png").
 */
public class BitmapUtils {

	/** Returns null when the image is missing. */
	public static Bitmap loadBitmap(String path) {
		InputStream in = BitmapUtils.class.getClassLoader().getResourceAsStream(path);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				LogUtils.w("BitmapUtils", e.toString());
			}
		}
	}
}
