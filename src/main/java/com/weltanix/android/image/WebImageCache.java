/*
 * Two-level bitmap cache keyed by a file name made from the URL: a map of soft references in
 * memory, and PNG files under the app's files directory. get checks memory first, then disk. put
 * writes to disk on the shared pool through WebImageSaveTask, so a newly stored image can be read
 * back from disk only after that task ends. Soft references let the runtime free memory entries
 * when memory runs low.
 */
package com.weltanix.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weltanix.window.Unit;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class WebImageCache {

	private static final String CACHE_DIR_NAME = "/jiugongge_image_cache/";

	boolean dirExists = false;

	String cacheDir;

	private ConcurrentHashMap<String, SoftReference<Bitmap>> memoryCache;

	public WebImageCache(Context context) {
		memoryCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
		// The directory comes from the application context, so every caller uses the same path.
		Context ctx = context.getApplicationContext();
		cacheDir = ctx.getFilesDir().getPath() + CACHE_DIR_NAME;

		// 创建缓存目录
		File dir = new File(cacheDir);
		dir.mkdirs();
		// The directory is checked once here; disk reads and saves are skipped when it is missing,
		// and the flag is never rechecked.
		dirExists = dir.exists();
	}

	public Bitmap get(String url) {
		Bitmap bitmap = getFromMemory(url);
		// A soft reference the runtime has cleared counts as a miss and falls through to disk.
		if (bitmap == null) {
			bitmap = loadFromDisk(url);
		}
		return bitmap;
	}

	public void put(String url, Bitmap bitmap) {
		saveToDisk(url, bitmap);
	}

	public void remove(String url) {

		if (url != null) {
			// 清除内存中的缓存
			memoryCache.remove(toFileName(url));

			// 清除磁盘缓存
			File file = new File(cacheDir, toFileName(url));
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}

	}

	/**
	 * 清空所有缓存
	 */
	public void clearAll() {

		// 清除内存中的缓存
		memoryCache.clear();

		// 清除磁盘缓存
		File dir = new File(cacheDir);
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				if (file.exists() && file.isFile()) {
					file.delete();
				}
			}

		}
	}

	private void putMemory(String url, Bitmap bitmap) {
		this.memoryCache.put(toFileName(url), new SoftReference<Bitmap>(bitmap));
	}

	private void saveToDisk(String url, Bitmap bitmap) {
		if (!Unit.getThreadPoolInstance().isShutdown()) {
			Unit.getThreadPoolInstance().execute(new WebImageSaveTask(this, url, bitmap));
		}
	}

	private Bitmap getFromMemory(String url) {
		SoftReference<Bitmap> ref = memoryCache.get(toFileName(url));
		return ref != null ? ref.get() : null;
	}

	private Bitmap loadFromDisk(String url) {
		Bitmap bitmap = null;

		if (dirExists) {
			String filePath = filePath(url);
			File file = new File(filePath);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(filePath);
			}
		}
		return bitmap;
	}

	/**
	 * cacheDir already ends with a slash, so simple concatenation gives the full path.
	 */
	private String filePath(String url) {
		return cacheDir + toFileName(url);
	}

	/**
	 * 将url转换成文件名
	 * 
	 */
	final String toFileName(String url) {
		if (url == null) {
			throw new RuntimeException("Null url passed in");
		} else {
			return url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
		}
	}

}
