/*
 * Static storage paths. downloadDir is fixed when the class loads, while capturePath stays null
 * until a caller assigns it.
 */
package c.o.a.d.y.ad.storage;

import java.io.File;

import android.os.Environment;

/**
 * 拍照和下载的存放位置（外部存储下的 OTOSDK）
 */
public final class StoragePaths {
	/** 最近一次拍照的文件 */
	public static String capturePath;

	/**
	 * Computed once when the class loads, so a later change in external storage is not picked up.
	 */
	public static String downloadDir = getRootDir() + File.separator + "OTOSDK";

	public static String getRootDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
