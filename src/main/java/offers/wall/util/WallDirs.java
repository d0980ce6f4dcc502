/*
 * Creates the app's external "download" folder on init and keeps its absolute path in a static
 * field for later readers.
 */
package offers.wall.util;

import android.content.Context;

import java.io.File;

/**
 * 安装包的下载目录（外部存储，安装器可以读取）
 */
public class WallDirs {

	public static String downloadDir;

	public static void init(Context context) {
		File dir = context.getExternalFilesDir("download");
		dir.mkdirs();
		downloadDir = dir.getAbsolutePath();
	}
}
