/*
 * Finishes displaying an ad once a message arrives, reading state already placed in the AdView
 * fields. A null adContent reports failure. Otherwise the content view gets the advert id and
 * visibility, a step specific to adType runs, success is reported, a type 1 tracking event is
 * sent, and type 1 ads are laid out.
 */
package o2o.ad;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import c.o.a.d.y.ad.view.AdImageView;
import c.o.a.d.y.ad.view.AdVideoView;
import c.o.a.d.y.ad.view.AdWebView;

final class AdHandler extends Handler {
	final AdView adView;

	AdHandler(AdView adView) {
		this.adView = adView;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (adView.adContent == null) {
			if (adView.listener != null)
				adView.listener.onAdFailed();
		} else {
			adView.contentView.setAdvertId(adView.adContent.getAdvertId());
			// Visibility 0 hides the view; any other value shows it.
			adView.contentView.setVisible(adView.adContent.getVisibility() != 0);
			switch (adView.adType) {
			case 1:
				// Converts dp to pixels and truncates the result, e.g. 320dp at density 2.0 gives
				// 640 px.
				int width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, adView.dpWidth, adView.context
								.getResources().getDisplayMetrics());
				int height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, adView.dpHeight, adView.context
								.getResources().getDisplayMetrics());
				adView.contentView.setLayoutParams(new LinearLayout.LayoutParams(
						width, height));
				// The container height is mutated in place to match the content, which is why
				// requestLayout is needed before the change takes effect.
				adView.container.getLayoutParams().height = height;
				adView.container.setGravity(Gravity.CENTER);
				adView.container.requestLayout();
				break;
			// Types 2 to 4 cast contentView, so it must be the matching view class or a
			// ClassCastException is thrown.
			case 2:
				((AdImageView) adView.contentView).showImage(adView.adContent.getPayload());
				break;
			case 3:
				((AdVideoView) adView.contentView).playVideo(adView.adContent
						.getPayload());
				break;
			case 4:
				((AdWebView) adView.contentView).loadContent();
				break;
			}

			// Success is reported for every adType, including values that match no case.
			if (adView.listener != null)
				adView.listener.onAdSuccess();
			// The AdTrackLogger constructor sends the event on its own thread; the object itself
			// is discarded.
			new AdTrackLogger(1, adView.adContent.getAdvertId(), adView.context);
			if(adView.adType == 1)
				adView.layoutAd();
		}
	}
}
