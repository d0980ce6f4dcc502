package com.fennelin.ecom.mads;

/**
 * Work that runs once off the calling thread; BackgroundTask is the task that runs it.
 */
public abstract class AdTask {

	abstract void runInBackground();

	public void execute() {
		new BackgroundTask(this).execute((Object[]) new String[0]);
	}

	private static class BackgroundTask extends AsyncTaskEx {
		final AdTask task;

		BackgroundTask(AdTask adtask) {
			super();
			task = adtask;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The argument array must be a String[], or the cast throws. The result is always null.
			return processInBackground((String[]) params);
		}

		protected Void processInBackground(String... params) {
			task.runInBackground();
			return null;
		}
	}
}
