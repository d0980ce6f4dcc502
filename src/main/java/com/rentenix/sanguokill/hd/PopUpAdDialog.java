/*
 * The two-argument constructor builds the layout through the bitmap constructor with no image. It
 * then loads the picture on a background thread. That thread waits in getImgList, for up to ten
 * seconds, for the pop-up fetch that MiApiDisplayAd started. The close button cancels the dialog.
 * bar is left package-visible so that subclasses can add buttons beside close.
 */
package com.rentenix.sanguokill.hd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONObject;

/**
 * The MiApi pop-up ad: the ad image (given, or the first of MiApiDisplayAd.popAds, from the cache that
 * initPopAd filled), a tap on it offers the advertised app for download, and a close button.
 */
public class PopUpAdDialog extends Dialog {

	/** The button row under the image. */
	final LinearLayout bar;

	private final ImageView image;

	public PopUpAdDialog(Context context, int theme) {
		this(context, theme, null);
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = MiApiConnect.getMiapiConnectInstance()
						.getbitmap(MiApiDisplayAd.popAds.getImgList().get(0).getAdpopPic());
				// post hands setImageBitmap to the UI thread, since views may only be changed
				// there.
				image.post(new Runnable() {
					public void run() {
						image.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}

	public PopUpAdDialog(final Context context, int theme, Bitmap bitmap) {
		super(context, theme);
		image = new ImageView(context);
		image.setAdjustViewBounds(true);
		image.setImageBitmap(bitmap);
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				JSONObject ad = MiApiDisplayAd.popAds.getImgList().get(0).ad;
				// The tap dismisses first, then passes the ad's download fields, each optString
				// and empty when absent, on to downFrUrl.
				new DisplayAdManager(context).downFrUrl(ad.optString("download_url"), ad.optString("app_name"),
						ad.optString("ad_id"), ad.optString("track_id"), ad.optString("package_name"));
			}
		});
		bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		bar.addView(button("关闭", new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		}));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(image);
		layout.addView(bar);
		setContentView(layout);
	}

	/**
	 * Used for close here and by subclasses for their own buttons, such as ExitAdDialog's exit.
	 */
	final Button button(String text, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}
}
