/*
 * Reports whether a process whose name equals the given package name is running with foreground
 * importance. A null process list from ActivityManager counts as not on top.
 */
package offers.ad.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

/**
 * 查询应用的运行状态
 */
public class AppInstallChecker {

	/**
	 * 应用的进程是否在前台
	 */
	public static boolean isAppOnTop(Context context, String packageName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (RunningAppProcessInfo process : processes) {
			// Only IMPORTANCE_FOREGROUND counts; visible or service processes of the same package
			// give false.
			if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& process.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
}
