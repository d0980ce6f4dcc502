/*
 * Image source that resolves a URL to a bitmap: it asks the shared cache first, downloads on a
 * miss, and hands a successful download back to the cache. The cache is one static instance, built
 * on the first load from that call's context and shared by every WebImage.
 */
package com.weltanix.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class WebImage implements ImageSource {

	private static final int CONNECT_TIMEOUT_MS = 5000;

	private static final int READ_TIMEOUT_MS = 10000;

	private static WebImageCache cache;

	private String url;

	public WebImage(String url) {
		this.url = url;
	}

	@Override
	public Bitmap load(Context context) {

		if (cache == null) {
			cache = new WebImageCache(context);
		}

		Bitmap bitmap = null;

		if (url != null) {
			bitmap = cache.get(url);

			if (bitmap == null) {
				// A failed or undecodable download gives null and is not cached, so the next load
				// tries the network again.
				bitmap = download(url);

				if (bitmap != null) {
					cache.put(url, bitmap);
				}
			}
		}

		return bitmap;
	}

	private Bitmap download(String url) {
		Bitmap bitmap = null;

		try {
			// Any exception, including a connect taking over 5 s or a read stalling over 10 s,
			// ends in a null bitmap.
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(READ_TIMEOUT_MS);
			InputStream in = (InputStream) conn.getContent();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Removes the URL from memory and from disk; it does nothing before the first load has built
	 * the cache.
	 */
	public static void evict(String url) {
		if (cache != null) {
			cache.remove(url);
		}
	}

}
