/*
 * An uncaught-exception handler that logs the error through Logger, then passes it to the handler
 * it wraps. With no wrapped handler, the exception is only logged.
 */
package y.s.d.y.c;

import y.s.d.y.util.Logger;

/**
 * 记下未捕获的异常，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previous;

	public CrashHandler(Thread.UncaughtExceptionHandler previous) {
		this.previous = previous;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
