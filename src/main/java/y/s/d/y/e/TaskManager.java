/*
 * Records, in private preferences keyed by package name, the id of the task that started that
 * app's install. A repeat addTask for the same package replaces the id, and hasTask checks only
 * that the key exists.
 */
package y.s.d.y.e;

import android.content.Context;
import android.content.SharedPreferences;

import y.s.d.y.f.AppTask;

/**
 * 积分墙开始安装的应用，按包名记下其任务编号
 */
public class TaskManager {

	private static TaskManager instance;

	private final SharedPreferences prefs;

	private TaskManager(Context context) {
		prefs = context.getSharedPreferences("ysdy_tasks", Context.MODE_PRIVATE);
	}

	public static synchronized TaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new TaskManager(context.getApplicationContext());
		}
		return instance;
	}

	public void addTask(String packageName, AppTask task) {
		prefs.edit().putString(packageName, task.getId()).commit();
	}

	public boolean hasTask(String packageName) {
		return prefs.contains(packageName);
	}
}
