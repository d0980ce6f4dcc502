/*
 * Treats a package as activated when TaskManager holds an entry stored under its name.
 */
package y.s.d.y.a;

import android.content.Context;

import y.s.d.y.e.TaskManager;

/**
 * 应用是否已由积分墙激活：积分墙为它开始过安装
 */
public class AppInstallChecker {

	public static boolean isActivated(Context context, String packageName) {
		return TaskManager.getInstance(context).hasTask(packageName);
	}
}
