package com.weltanix.android.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Where SmartImageView gets a bitmap from; load runs on a pool thread and may return null.
 */
public interface ImageSource {

	Bitmap load(Context context);
}
