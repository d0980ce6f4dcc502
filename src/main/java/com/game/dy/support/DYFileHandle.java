package com.game.dy.support;

import java.io.File;

public class DYFileHandle {

	/** 应用在外部存储上的目录，已存在，末尾不带 "/" */
	public static String getExternalAbsolutePath() {
		File dir = DYSupportActivity.getInstance().getExternalFilesDir(null);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
