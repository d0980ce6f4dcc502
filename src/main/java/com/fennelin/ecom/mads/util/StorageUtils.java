package com.fennelin.ecom.mads.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the SDK keeps its files.
 */
public class StorageUtils {

	/** The app's download folder on external storage, Android/data/PACKAGE/download, made if missing. */
	public static File getDownloadDir(String packageName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/download");
		dir.mkdirs();
		return dir;
	}
}
