/*
 * Fans each log call out to every registered listener; with no listeners, messages are dropped.
 */
package y.s.d.y.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.util.Log;

/**
 * SDK 的日志：每条日志交给已添加的每个监听器
 */
public class Logger {

	public interface LogListener {
		void onLog(int priority, String tag, String msg, Throwable t);
	}

	/**
	 * Copy-on-write, so a listener can be added while another thread is iterating. A listener
	 * added twice receives each entry twice.
	 */
	private static final List<LogListener> listeners = new CopyOnWriteArrayList<LogListener>();

	public static void addLoggerListener(LogListener listener) {
		listeners.add(listener);
	}

	public static void i(String tag, String msg) {
		log(Log.INFO, tag, msg, null);
	}

	public static void w(String tag, String msg) {
		log(Log.WARN, tag, msg, null);
	}

	public static void e(String tag, String msg) {
		log(Log.ERROR, tag, msg, null);
	}

	public static void e(String tag, String msg, Throwable t) {
		log(Log.ERROR, tag, msg, t);
	}

	private static void log(int priority, String tag, String msg, Throwable t) {
		// An exception thrown by a listener reaches the caller and skips the listeners after it.
		for (LogListener listener : listeners) {
			listener.onLog(priority, tag, msg, t);
		}
	}
}
