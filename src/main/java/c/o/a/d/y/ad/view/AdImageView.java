/*
 * Image ad: a fit-center image under the close bar, filled by a background download.
 */
package c.o.a.d.y.ad.view;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import c.o.a.d.y.ad.model.AdInfo;
import c.o.a.d.y.ad.util.AdLog;

/**
 * 图片广告
 */
public final class AdImageView extends AdContent {
	private final ImageView image;

	public AdImageView(Context context) {
		super(context);
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addContent(image);
	}

	/** 在后台下载广告的图片，再在主线程显示 */
	public void showImage(final AdInfo payload) {
		// Each call starts its own thread. With overlapping calls, the image that finishes
		// decoding last is the one shown.
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(payload.getRequestUrl()).openStream();
					// decodeStream returns null for undecodable data, and setting null then clears
					// the image.
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// Views may only be touched on the main thread, so the bitmap is posted there.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							image.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					// Failures, including a malformed address, are only logged, and the image
					// stays as it was.
					AdLog.log("image failed--" + e);
				}
			}
		}.start();
	}
}
