/*
 * Loads one image ad on a background thread and shows it in a translucent dialog, with a close
 * button in the top-right corner over the full-size image. loadSpot fetches the ad JSON and its
 * bitmap off the main thread and then hands both to the main thread, where showSpot reads them;
 * showSpot fails at once if nothing has loaded yet. Clicking the image reports the click, opens
 * the ad's url and dismisses the dialog. Every dismissal of that dialog, whether by click, close
 * button, back key, onStop or onDestroy, reaches the listener as onSpotClosed. The loaded ad is
 * kept after showing, so it can be shown again until a later load replaces it.
 */
package net.lorravik.tools.st;

import org.json.JSONObject;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.lorravik.tools.AdClient;
import net.lorravik.tools.core.util.image.BitmapLoader;

/**
 * 插播广告：从服务器加载图片广告，在对话框里展示，点击打开广告链接
 */
public class SpotManager {

	/** 展示动画：对话框的进场动画 */
	public static final int ANIM_ADVANCE = 1;

	private static SpotManager instance;

	private Context context;

	private int type;

	private int animation;

	private JSONObject ad;

	private Bitmap image;

	private Dialog dialog;

	public static synchronized SpotManager getInstance(Context context) {
		AdClient.getInstance(context);
		if (instance == null) {
			instance = new SpotManager();
		}
		// The context is replaced on every call. The click handler opens the ad url with whichever
		// context the latest call supplied, adding FLAG_ACTIVITY_NEW_TASK so that a non-Activity
		// context can start it.
		instance.context = context;
		return instance;
	}

	/** 广告类型，加载时告诉服务器 */
	public void setSpotType(int type) {
		this.type = type;
	}

	/** 展示动画 */
	public void setAnimationType(int animation) {
		this.animation = animation;
	}

	/** 加载一条插播广告 */
	public void loadSpot() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				// The JSON fetch and the bitmap download both block, so they run here rather than
				// on the main thread. A null reply skips the image download.
				final JSONObject json = AdClient.fetch("/spot", "type=" + type);
				final Bitmap bitmap = json == null ? null : BitmapLoader.load(json.optString("image"));
				main.post(new Runnable() {
					@Override
					public void run() {
						// ad and image are set together, and only when the bitmap loaded. A failed
						// load therefore keeps any earlier ad, and a non-null image in showSpot
						// also means a non-null ad.
						if (bitmap != null) {
							ad = json;
							image = bitmap;
						}
					}
				});
			}
		}.start();
	}

	/** 展示已加载的插播广告 */
	public void showSpot(Context ctx, final SpotListener listener) {
		if (image == null) {
			listener.onSpotShowFailed();
			return;
		}
		final String id = ad.optString("id");
		dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
		if (animation == ANIM_ADVANCE) {
			dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
		}
		FrameLayout layout = new FrameLayout(ctx);
		ImageView view = new ImageView(ctx);
		view.setImageBitmap(image);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdClient.report("spot_click", id);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.optString("url")));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		Button close = new Button(ctx);
		close.setText("关闭");
		close.setTextColor(Color.WHITE);
		close.setBackgroundColor(Color.DKGRAY);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		dialog.setContentView(layout);
		// The listener is set before show, so every later dismissal, including the one made by the
		// image click, reports onSpotClosed.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onSpotClosed();
			}
		});
		dialog.show();
		// The show is reported only after the dialog is visible, and then onSpotShown follows.
		AdClient.report("spot_show", id);
		listener.onSpotShown();
	}

	/** 返回键：正在展示时关闭广告并返回 true */
	public boolean onBackPressed() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			return true;
		}
		return false;
	}

	/** Activity onStop：关闭正在展示的广告 */
	public void onStop() {
		onBackPressed();
	}

	/** Activity onDestroy：关闭广告并释放已加载的图片 */
	public void onDestroy() {
		onBackPressed();
		dialog = null;
		ad = null;
		image = null;
	}
}
