/*
 * Runnable that loads one bitmap from an ImageSource on a worker thread and posts it to an
 * OnCompleteHandler. The handler's handleMessage then passes it to onComplete on the handler's
 * thread. Cancelling stops only that post; the load itself still runs.
 */
package com.weltanix.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class SmartImageTask implements Runnable {

	private OnCompleteHandler handler;

	private ImageSource source;

	/**
	 * Volatile because cancel is called from a different thread than the one running sendBitmap.
	 */
	private volatile boolean cancelled = false;

	private static final int MSG_SET_BITMAP = 0;

	private Context context;

	public SmartImageTask(Context context, ImageSource source) {
		this.source = source;
		this.context = context;
	}

	public void run() {
		if (source != null) {
			sendBitmap(source.load(context));
			// The context is dropped after one load, so a second run would pass a null context to
			// the source.
			this.context = null;
		}
	}

	public void setHandler(OnCompleteHandler handler) {
		this.handler = handler;
	}

	public void cancel() {
		cancelled = true;
	}

	public void sendBitmap(Bitmap bitmap) {
		// A null bitmap is still sent, which lets the handler fall back to the placeholder.
		if (handler != null && !cancelled) {
			handler.sendMessage(handler.obtainMessage(MSG_SET_BITMAP, bitmap));
		}
	}

	public static abstract class OnCompleteListener {
		public abstract void onComplete();
	}

	public static class OnCompleteHandler extends Handler {

		public void handleMessage(Message msg) {
			onComplete((Bitmap) msg.obj);
		}

		public void onComplete(Bitmap bitmap) {

		}

	}
}
