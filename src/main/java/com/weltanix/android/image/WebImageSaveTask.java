/*
 * Background job that writes one bitmap into the cache directory as a PNG, named by the cache's
 * file name for its URL; it does nothing when the directory was not created.
 */
package com.weltanix.android.image;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class WebImageSaveTask implements Runnable {

	final WebImageCache cache;

	private final Bitmap bitmap;

	private final String url;

	WebImageSaveTask(WebImageCache cache, String url, Bitmap bitmap) {
		this.cache = cache;
		this.url = url;
		this.bitmap = bitmap;
	}

	public void run() {
		if (cache.dirExists) {
			BufferedOutputStream out = null;
			try {
				File cacheFile = new File(cache.cacheDir, cache.toFileName(url));
				out = new BufferedOutputStream(new FileOutputStream(cacheFile), 2048);
				// PNG is lossless, so the quality value 100 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// Flushed and closed in finally so the buffered bytes reach the file once the
				// stream is open, even when compress returns false; errors on close are ignored.
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

}
