package o2o.ad;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import c.o.a.d.y.ad.storage.StoragePaths;
import c.o.a.d.y.ad.util.AdLog;
import c.o.a.d.y.ad.view.AdContent;

import java.io.File;
import java.net.URLDecoder;
import java.util.UUID;

public final class AdWebViewClient extends WebViewClient {

	private Activity activity;
	private AdContent advert;

	public AdWebViewClient(Activity activity, AdContent advert) {

		this.activity = activity;
		this.advert = advert;
	}

	/**
	 * A non-final static, shared by every instance.
	 */
	private static String SCHEME = "o2o://";
	
	//获取参数
	private static String getParam(int idx, String...params){
		// Returns null when the index is past the end of the array. The single-argument decode
		// uses the platform default charset and turns "a%20b" into "a b" and "+" into a space.
		return params.length > idx ? 
				URLDecoder.decode(params[idx]) : null;
	}
	
	/**
	 * A click is tracked and logged only when the advert has a payload; otherwise nothing is
	 * recorded.
	 */
	private void trackAdEvent(){
		if (advert.getPayload() != null) {
			advert.getPayload().trackClick();
			new AdTrackLogger(0, advert.getAdvertId(), activity);
		}
	}

	@Override
	public final void onPageStarted(WebView view, final String url,
			Bitmap favicon) {
		// Stops command URLs here too, so the WebView never tries to load the custom scheme as a
		// page.
		if (url.startsWith(SCHEME)) {
			view.stopLoading();
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view,
			final String url) {
		AdLog.log("Override URL loading in landing page:" + url);

		// Returning true keeps the WebView from trying to load the tel: URL itself.
		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			activity.startActivity(intent);
			return true;
		}

		if (url.startsWith(SCHEME)) {
			view.stopLoading();

			String urlCommand = url.substring(SCHEME.length(), url.length());

			// 指令不为空时才处理
			if (!"".equals(urlCommand) && urlCommand.length() > 0) {
				// The argument is a regex matching the literal ":/". Trailing empty pieces are
				// dropped, so a missing argument makes getParam return null.
				String[] params = urlCommand.split(":/");
				String functionName = params[0];
				AdLog.log("functionName--" + functionName);
				// 使用手机打电话
				if ("callWithPhone:".equals(functionName)) {
					trackAdEvent();
					// A missing number leaves phoneNumber null, and the URI becomes "tel:null".
					String phoneNumber = getParam(1, params);
					try {
						Uri uri = Uri.parse("tel:" + phoneNumber);
						Intent it = new Intent(Intent.ACTION_DIAL, uri);
						activity.startActivity(it);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 拍照
				else if ("shoot".equals(functionName)) {
					trackAdEvent();
					// A random name avoids overwriting earlier photos. The resulting path is kept
					// only in the static StoragePaths.capturePath once this method returns.
					String fileName = UUID.randomUUID().toString();
					String tempCapturePath = StoragePaths
							.getRootDir()
							+ File.separator
							+ "OTOSDK"
							+ File.separator
							+ fileName
							+ ".jpg";
					StoragePaths.capturePath = tempCapturePath;
					final File captureFile = new File(
							tempCapturePath);
					// Creates the OTOSDK directory if needed; an existing file at the path is
					// deleted so the camera writes a new one.
					captureFile.getParentFile().mkdirs();
					if (captureFile.exists()) {
						captureFile.delete();
					}
					Intent intentCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(captureFile));
					// The photo's result comes back to the activity's onActivityResult with
					// request code 101.
					activity.startActivityForResult(intentCamera, 101);
				}
				// 发送短信
				else if ("smsWithPhone:text:".equals(functionName)) {
					trackAdEvent();
					String phoneNumber = getParam(1, params);
					String smsBody = getParam(2, params);
					try {
						Intent it = new Intent(
								Intent.ACTION_SENDTO,
								Uri.parse("smsto:"
										+ phoneNumber));
						it.putExtra("sms_body", smsBody);
						activity.startActivity(it);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 下载
				else if ("downloadWithAddress:".equals(functionName)) {
					trackAdEvent();
					String downloadUrl = getParam(1, params);
					String title = getParam(2, params);
					try {
						// DownloadManager needs Gingerbread or later, so older devices hand the
						// URL to any viewer app instead.
						boolean atLeastGingerbread = false;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
							atLeastGingerbread = true;
						if (!atLeastGingerbread) {
							Uri uri = Uri.parse(downloadUrl);
							Intent it = new Intent(
									Intent.ACTION_VIEW, uri);
							activity.startActivity(it);
						} else {
							DownloadManager dm = (DownloadManager) activity
									.getSystemService(Context.DOWNLOAD_SERVICE);
							DownloadManager.Request request = new DownloadManager.Request(
									Uri.parse(downloadUrl));
							// 允许网络类型
							request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
									| DownloadManager.Request.NETWORK_WIFI);
							// 显示下载通知
							request.setShowRunningNotification(true);
							// 不显示于显示系统的UI（下载热门 最近下载）
							request.setVisibleInDownloadsUi(false);
							// Takes the text after the last slash, e.g. ".../files/app.apk" gives
							// "app.apk"; with no slash, lastIndexOf returns -1 and the whole URL
							// is used.
							String fileName = downloadUrl
									.substring(downloadUrl
											.lastIndexOf("/") + 1);
							// Falls back to the file name when no title argument was given or it
							// is empty.
							if (TextUtils.isEmpty(title)) {
								request.setTitle(fileName);
							} else {
								request.setTitle(title);
							}
							File destination = new File(
									StoragePaths.downloadDir + File.separator + fileName);
							// The toast appears before enqueue, so it shows even if the download
							// then fails to start.
							Toast.makeText(
									activity,
									"开始下载,保存目录:"
											+ destination
													.getAbsolutePath(),
									Toast.LENGTH_SHORT).show();
							destination.getParentFile().mkdirs();
							request.setDestinationUri(Uri.fromFile(destination));
							// Only an IllegalArgumentException from enqueue prompts the user to
							// enable the download manager; other failures fall to the outer catch.
							try {
								dm.enqueue(request);
							} catch (IllegalArgumentException e1) {
								e1.printStackTrace();
								Toast.makeText(
										activity,
										"请到应用列表开启下载管理器",
										Toast.LENGTH_LONG)
										.show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 用手机浏览器打开
				else if ("openOutsideWithAddress:".equals(functionName)) {
					trackAdEvent();
					String windowUrl = getParam(1, params);
					try {
						Uri uri = Uri.parse(windowUrl);
						Intent it = new Intent(Intent.ACTION_VIEW,
								uri);
						activity.startActivity(it);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 在应用内新窗口打开
				else if ("openInsideWithAddress:".equals(functionName)) {
					trackAdEvent();
					String windowUrl = getParam(1, params);
					String windowTitle = getParam(2, params);
					try {
						Intent intent = new Intent();
						// Opens the URL in AdActivity, passing the advert id so that screen can
						// tie it to this ad.
						intent.setClass(activity, AdActivity.class);
						intent.putExtra("advertId", advert.getAdvertId());
						intent.putExtra("url", windowUrl);
						activity.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 在应用内打开地图地址
				else if ("mapWithAddress:".equals(functionName)) {
					trackAdEvent();
					String mapUrl = getParam(1, params);
					try {
						Intent intent = new Intent();
						// Maps use the same AdActivity path as in-app windows, with only the URL
						// argument.
						intent.setClass(activity, AdActivity.class);
						intent.putExtra("advertId", advert.getAdvertId());
						intent.putExtra("url", mapUrl);
						activity.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 使用摇一摇
				else if ("openShakeWithStatus:".equals(functionName)) {
					String status = getParam(1, params);
				} else if ("hideToolsBar:".equals(functionName)) {
					// Unlike the other commands, this one records no click.
					if (advert != null) {
						advert.hideToolsBar();
					}
				}
			}
			// Every command URL is consumed here, including empty or unrecognised commands.
			return true;
		}

		else if (!url.startsWith("gmsg") && url.startsWith("http")) {
			// Other URLs return false below, leaving the WebView to handle them.
			view.loadUrl(url);
		}
		return false;
	}
}
