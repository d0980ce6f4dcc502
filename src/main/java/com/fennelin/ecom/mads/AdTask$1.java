package com.fennelin.ecom.mads;

class AdTask$1 extends AsyncTaskEx {
	final AdTask task;

	AdTask$1(AdTask adtask) {
		super();
		task = adtask;
	}

	@Override
	protected Object doInBackground(Object aobj[]) {
		// The argument array must be a String[], or the cast throws. The result is always null.
		return processInBackground((String[]) aobj);
	}

	protected Void processInBackground(String... params) {
		task.runInBackground();
		return null;
	}
}
