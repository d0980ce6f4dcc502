/*
 * ImageView that loads its image asynchronously. Every setImageUrl and setImageSource overload
 * ends in loadImage, which shows an optional loading image, cancels the previous task and runs a
 * new SmartImageTask on the shared pool from Unit. The result comes back through an
 * ImageViewCompleteHandler, which shows the bitmap or the placeholder. Each new call cancels the
 * task before it, so only the newest request for a view can post its result.
 */
package com.weltanix.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.weltanix.android.image.SmartImageTask.OnCompleteListener;
import com.weltanix.window.Unit;

/**
 * 带异步图片加载的UI组件
 * 
 */
public class SmartImageView extends ImageView {

	private static final int DEFAULT_STYLE = 2;
	
	private SmartImageTask currentTask;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * URL overloads wrap the string in a WebImage, which checks the cache before downloading.
	 */
	public void setImageUrl(String url) {
		setImageSource(new WebImage(url));
	}

	public void setImageUrl(String url, final OnCompleteListener completeListener) {
		setImageSource(new WebImage(url), completeListener);
	}

	public void setImageUrl(String url, final Integer placeholderResourceId) {
		setImageSource(new WebImage(url), placeholderResourceId);
	}

	public void setImageUrl(String url, final Integer placeholderResourceId, final OnCompleteListener completeListener) {
		setImageSource(new WebImage(url), placeholderResourceId, completeListener);
	}

	public void setImageUrl(String url, final Integer placeholderResourceId, final Integer loadingResourceId) {
		setImageSource(new WebImage(url), placeholderResourceId, loadingResourceId);
	}

	public void setImageUrl(String url, final Integer placeholderResourceId, final Integer loadingResourceId,
			final OnCompleteListener completeListener) {
		loadImage(new WebImage(url), placeholderResourceId, loadingResourceId, completeListener);
	}

	/**
	 * With no resource ids, the view keeps its current image while loading and also keeps it if
	 * the load yields no bitmap.
	 */
	public void setImageSource(ImageSource imageSource) {
		loadImage(imageSource, null, null, null);
	}

	public void setImageSource(ImageSource imageSource, final OnCompleteListener completeListener) {
		loadImage(imageSource, null, null, completeListener);
	}

	/**
	 * A single resource id serves both as the loading image and as the fallback when no bitmap
	 * arrives; for example, setImageSource(src, R) calls loadImage(src, R, R, null).
	 */
	public void setImageSource(ImageSource imageSource, final Integer placeholderResourceId) {
		loadImage(imageSource, placeholderResourceId, placeholderResourceId, null);
	}

	public void setImageSource(ImageSource imageSource, final Integer placeholderResourceId,
			final OnCompleteListener completeListener) {
		loadImage(imageSource, placeholderResourceId, placeholderResourceId, completeListener);
	}

	public void setImageSource(ImageSource imageSource, final Integer placeholderResourceId, final Integer loadingResourceId) {
		loadImage(imageSource, placeholderResourceId, loadingResourceId, null);
	}

	/**
	 * 异步加载图片
	 * 
	 */
	public void loadImage(ImageSource imageSource, final Integer placeholderResourceId, final Integer loadingResourceId,
			final OnCompleteListener completeListener) {

		// Set before the task starts so the loading image appears at once; it stays if the result
		// is null and no placeholder was given.
		if (loadingResourceId != null) {
			setImageResource(loadingResourceId);
		}
		// Cancelling stops only the old task's delivery, not its download, so a slow earlier
		// request cannot overwrite the newer image.
		if(this.currentTask != null){
			this.currentTask.cancel();
			this.currentTask = null;
		}
		
		this.currentTask = new SmartImageTask(getContext(), imageSource);
		// The handler is created here, so it binds to the calling thread's looper; loadImage must
		// therefore run on a looper thread, normally the main thread.
		this.currentTask.setHandler(new ImageViewCompleteHandler(this, placeholderResourceId, completeListener));
		
		// If the pool has been shut down, the task never runs and no callback fires, so any
		// loading image stays on screen.
		if (!Unit.getThreadPoolInstance().isShutdown()) {
			Unit.getThreadPoolInstance().execute(this.currentTask);
		}
	}

	
}
