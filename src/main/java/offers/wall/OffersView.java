/*
 * Root view of the wall: a WebView with JavaScript on, inside a container layout, that first loads
 * a bundled asset page. As the DownloadListener registered by OffersActivity, it turns progress
 * into downloadProcess calls on the page. Completion launches the package installer, reports an
 * event, stores the task extra under the package name for APPReceiver and calls downloadComplete.
 * Failures become a toast. OffersWebClient drives navigation and reloads defaultUrl on errors.
 */
package offers.wall;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import offers.wall.model.TrackEvent;
import offers.wall.report.EventReporter;
import offers.wall.util.AppStorage;
import offers.wall.util.TrackEventFactory;
import offers.wall.download.exception.FileMissingException;
import offers.wall.download.exception.LowMemoryException;
import offers.wall.download.services.DownloadListener;
import offers.wall.download.services.DownloadTask;

import java.io.IOException;

final class OffersView extends RelativeLayout implements DownloadListener{
	private RelativeLayout container;
	private WebView webView;
	OffersWebClient webClient;
	/**
	 * Fallback page, loaded at start, on WebView load errors and when the network check in
	 * OffersWebClient fails.
	 */
	static String defaultUrl = "file:///android_asset/oto_default.html";
	
	@Override
	public void onDownloadProgress(DownloadTask download) {
		if (download != null) {
			if (webView != null) {
				if (download.getExtra() != null) {
					download.getExtra().getPackageName();
					// Values are placed in single quotes in the script URL; for example, advert 7
					// at 512 of 2048 bytes gives sdkFn.downloadProcess('7','512','2048').
					webView.loadUrl("javascript:sdkFn.downloadProcess('" + download.getExtra().getAdvertId() + "','" + download.getCompletedSize() + "','" + download.getTotalSize() + "')");
				}
			}
		}
	}
	
	public OffersView(Activity activity) {
		super(activity);
		container = new RelativeLayout(getContext());
		webView = new WebView(getContext());
		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// Required for the sdkFn calls that the SDK runs in the page through javascript: URLs.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setWebChromeClient(new OffersChromeClient(this));
		webClient = new OffersWebClient(this);
		webView.setWebViewClient(webClient);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		container.addView(webView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		loadUrl(defaultUrl);
	}
	
	public void loadUrl(String url) {
		webView.loadUrl(url);
	}
	
	@Override
	public void onDownloadComplete(DownloadTask download) {
		if (download != null && download.getExtra() != null) {
			String advertId = download.getExtra().getAdvertId();
			String sessionId = download.getExtra().getSessionId();
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(download.getFile()), "application/vnd.android.package-archive");
			// The installer opens in a new task because of the flag set above.
			getContext().startActivity(intent);
			//上报安装
			TrackEvent trackEvent = TrackEventFactory.create(getContext(), advertId, sessionId, 129);
			new EventReporter().report(trackEvent.toString());
			
			if(download.getExtra() != null) {
				String packageName = download.getExtra().getPackageName();
				String extra = download.getExtra().toString();
				// APPReceiver looks up this record by package name when the install broadcast
				// arrives; without it that receiver reports nothing and starts no trial timer.
				AppStorage.put(getContext(),packageName,extra);
			}
			
			if (download != null) {
				if (webView != null) {
					if (download.getExtra() != null) {
						webView.loadUrl("javascript:sdkFn.downloadComplete('" + download.getExtra().getAdvertId() + "')");
					}
				}
			}
		}
	}
	@Override
	public void onDownloadFailed(DownloadTask download) {
		if (download != null && download.getExtra() != null) {
			Throwable e = download.getError();
			String message = "";
			String appName = download.getExtra().getAppName();
			// The error type chooses the message prefix; an error of none of these types leaves it
			// empty, so the toast then starts with a comma.
			if (e instanceof NetworkErrorException) {
				message = "网络断开";
			} else if (e instanceof FileMissingException) {
				message = "文件不存在";
			} else if (e instanceof LowMemoryException) {
				message = "内存不够";
			} else if (e instanceof IOException) {
				message = "网络断开";
			}
			Toast.makeText(getContext(), message + "," + appName + "下载失败", Toast.LENGTH_SHORT).show();
		}
	}

}
