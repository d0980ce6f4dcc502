/*
 * Runs each task's doInBackground on one shared cached pool and posts the result to the main
 * looper. The cancelled flag is checked there, so a cancel before delivery suppresses
 * onPostExecute even when the work has already finished.
 */
package com.fennelin.ecom.mads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs doInBackground on a pool thread and hands its result to onPostExecute on the main thread,
 * unless the task was cancelled first.
 */
public abstract class AsyncTaskEx {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private volatile boolean cancelled;
	private Future<?> future;

	protected abstract Object doInBackground(Object... params);

	protected void onPostExecute(Object result) {
	}

	public AsyncTaskEx execute(final Object... params) {
		future = EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				// If this throws, the Future keeps the exception and nothing is posted.
				final Object result = doInBackground(params);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (!cancelled) {
							onPostExecute(result);
						}
					}
				});
			}
		});
		return this;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		// The flag is set even when execute was never called, in which case this returns false.
		return future != null && future.cancel(mayInterruptIfRunning);
	}
}
