/*
 * Builds its content view from the ad type at construction. request then asks AdRequester for an
 * ad and, whichever way it ends, stores the result in adContent and sends message 0 to an
 * AdHandler. Types 2 and 3 get an image or a video view; every other type gets an AdWebView, which
 * needs the context to be an Activity. layoutAd moves this whole view into a dialog, and closing
 * then goes through that dialog; without a dialog the view simply hides itself. In both cases the
 * listener hears onClose once.
 */
package o2o.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import c.o.a.d.y.ad.listener.AdRequestListener;
import c.o.a.d.y.ad.listener.O2OAdListener;
import c.o.a.d.y.ad.model.AdInfo;
import c.o.a.d.y.ad.util.DeviceInfo;
import c.o.a.d.y.ad.view.AdContent;
import c.o.a.d.y.ad.view.AdImageView;
import c.o.a.d.y.ad.view.AdVideoView;
import c.o.a.d.y.ad.view.AdWebView;

/**
 * 按类型请求并显示一条广告：1 插屏（按给定大小在对话框里弹出的网页），2 图片，3 视频，4 网页；
 * 类型 2 到 4 显示在这个视图里，由调用者放进自己的布局。结果、点击和关闭告诉 O2OAdListener。
 */
public class AdView extends LinearLayout {
	final Context context;
	final int adType;
	final float dpWidth;
	final float dpHeight;
	final LinearLayout container;
	final AdContent contentView;
	O2OAdListener listener;
	/** 服务器给的广告，没有时为 null（在后台线程写，AdHandler 在主线程读） */
	volatile AdInfo adContent;
	private Dialog dialog;

	/** 插屏广告，300x250dp */
	public static AdView createPopup(Context context, String appId) {
		return new AdView(context, appId, 1, 300, 250);
	}

	public AdView(Context context, String appId, int adType, float dpWidth, float dpHeight) {
		super(context);
		this.context = context;
		this.adType = adType;
		this.dpWidth = dpWidth;
		this.dpHeight = dpHeight;
		DeviceInfo.getInstance(context).setAppId(appId);
		container = new LinearLayout(context);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The Activity cast runs for every type other than 2 and 3, so those types fail with
		// ClassCastException when the context is not an Activity.
		contentView = adType == 2 ? new AdImageView(context)
				: adType == 3 ? new AdVideoView(context) : new AdWebView((Activity) context);
		container.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentView.setOnCloseListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	public void setAdListener(O2OAdListener listener) {
		this.listener = listener;
	}

	/** 向广告服务器要一条广告；应答由 AdHandler 在主线程显示 */
	public void request() {
		final AdHandler handler = new AdHandler(this);
		new AdRequester(adType, (int) dpWidth, (int) dpHeight, new AdRequestListener() {
			@Override
			public void onAdSuccess(AdInfo adInfo) {
				// The listener is attached as it stands when the reply arrives. The payload is
				// given to the content view before adContent is published and the handler is
				// signalled.
				adInfo.setListener(listener);
				contentView.setPayload(adInfo);
				adContent = adInfo;
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onAdFailed() {
				adContent = null;
				handler.sendEmptyMessage(0);
			}
		}, context);
	}

	/** 插屏：在对话框里弹出并打开广告网页 */
	void layoutAd() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This view becomes the dialog's content, so it must not already sit inside another
		// parent.
		dialog.setContentView(this);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (listener != null)
					listener.onClose();
			}
		});
		dialog.show();
		((AdWebView) contentView).loadContent();
	}

	private void close() {
		if (dialog != null) {
			dialog.dismiss();
		} else {
			setVisibility(GONE);
			if (listener != null)
				listener.onClose();
		}
	}
}
