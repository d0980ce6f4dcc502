/*
 * Prints each SDK log entry to logcat at its priority, adding the stack trace on a new line when
 * one is given.
 */
package y.s.d.y.c;

import android.util.Log;

import y.s.d.y.util.Logger;

/**
 * 把 SDK 的日志写到 logcat
 */
public class ConsoleLogListener implements Logger.LogListener {

	@Override
	public void onLog(int priority, String tag, String msg, Throwable t) {
		Log.println(priority, tag, t == null ? msg : msg + '\n' + Log.getStackTraceString(t));
	}
}
