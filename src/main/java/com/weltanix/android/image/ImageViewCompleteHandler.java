/*
 * Completion handler bound to one SmartImageView: when a load finishes it shows the bitmap, or the
 * placeholder resource if the bitmap is null, and then tells the optional listener.
 */
package com.weltanix.android.image;

import android.graphics.Bitmap;

import com.weltanix.android.image.SmartImageTask.OnCompleteHandler;
import com.weltanix.android.image.SmartImageTask.OnCompleteListener;

class ImageViewCompleteHandler extends OnCompleteHandler {

	final SmartImageView imageView;

	private final Integer placeholderRes;

	private final OnCompleteListener listener;

	ImageViewCompleteHandler(SmartImageView imageView, Integer placeholderRes, final OnCompleteListener listener) {
		this.imageView = imageView;
		this.placeholderRes = placeholderRes;
		this.listener = listener;
	}

	/**
	 * Runs on the thread whose looper the handler was built on, because SmartImageTask delivers
	 * the result as a message. The listener fires even when neither a bitmap nor a placeholder is
	 * set.
	 */
	public void onComplete(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (placeholderRes != null) {
			imageView.setImageResource(placeholderRes);
		}

		if (listener != null) {
			listener.onComplete();
		}

	}

}
