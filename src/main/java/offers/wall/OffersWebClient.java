package offers.wall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import offers.ad.util.DeviceInfo;
import offers.ad.util.DeviceUtil;
import offers.wall.model.DownloadParams;
import offers.wall.model.TrackEvent;
import offers.wall.model.TrackRequest;
import offers.wall.report.EventReporter;
import offers.wall.util.TrackEventFactory;
import offers.wall.util.WallDirs;
import offers.wall.util.WallLog;
import offers.wall.download.services.DownloadService;
import offers.wall.download.services.DownloadTaskExtra;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

final class OffersWebClient extends WebViewClient {
  Context context;
  OffersView offersView;
  /**
   * Prefix of links that call into the SDK; once the network check passes, such links are consumed
   * by returning true.
   */
  private static String schemePrefix = "o2o://";

  public OffersWebClient(OffersView offersView)
  {
    this.offersView = offersView;
    this.context = offersView.getContext();
  }

  // 取 "函数名:/参数" 中的参数部分并解码
  private static String decodeParam(String[] parts)  {
    // Returns null when there is no ":/" part; for the path "name:/a%20b" the parts are "name" and
    // "a%20b", and the result is "a b", with any text after a second ":/" dropped.
    if (parts.length <= 1)
      return null;
    return URLDecoder.decode(parts[1]);
  }

  // 判断文件是否直接位于指定目录下
  private static boolean isDirectChild(String dir, String filePath) {
    // Canonical paths resolve "..", so a package name such as "../x" gives a parent other than the
    // download directory and is rejected; an IOException also counts as not a direct child.
    try {
      File base = new File(dir + File.separator).getCanonicalFile();
      File parent = new File(filePath).getCanonicalFile().getParentFile();
      return base.equals(parent);
    } catch (IOException e) {
      return false;
    }
  }

  public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)  {
    webView.loadUrl(OffersView.defaultUrl);
  }

  public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
    WallLog.debug("Override URL loading in landing page:" + url);
    
    // The exempt URLs are the network-status query, the wall list page, the close command and the
    // fallback page, so they still work offline.
    boolean networkAvailable;
    // 以下地址不做网络检查
    if (!((url.equals("o2o://networkStatus")) || (url.equals("http://ad.offers.example/offerwall/android/list.html")) || (url.equals("o2o://closeIntegralWall")) || (url.equals(OffersView.defaultUrl)))) {
	    if (this.context != null){
		    ConnectivityManager manager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo info = manager.getActiveNetworkInfo();
		    networkAvailable = false;
		    if (info != null)
		      networkAvailable = info.isAvailable();
	    }
	    else {
	    	networkAvailable = false;
	    }
	    if (!networkAvailable) {
	      // Shows a toast and the fallback page; returning true stops the requested load.
	      Toast.makeText(this.context, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
	      webView.loadUrl(OffersView.defaultUrl);
	      return true;
	    }
    }
    
    if(url.startsWith(schemePrefix)) {
    	String params = null;
    	String path = url.substring(schemePrefix.length(), url.length());
        if (!"" .equals(path) && path.length() > 0) {
        String[] parts = path.split(":/");
        String name = parts[0];
        WallLog.debug("functionName--"+name);
        if ("fetchData".equals(name)) {
        	
        	Context context = this.context;
            
          TrackRequest trackRequest = new TrackRequest();
          DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
          trackRequest.setAppId(DeviceUtil.getAppId(context));
          trackRequest.setTimestamp(System.currentTimeMillis());
          trackRequest.setDeviceId(deviceInfo.getDeviceId());
          // Reads the extra JSON saved by OffersManager.showOffers, or an empty string if none was
          // saved.
          trackRequest.setExtraData(DeviceUtil.getString(context,"extraData",""));
          
          offers.wall.model.DeviceInfo devicesInfo = new offers.wall.model.DeviceInfo();
          devicesInfo.setImei(deviceInfo.getImei());
          devicesInfo.setBrand(Build.BRAND);
          devicesInfo.setImsi(deviceInfo.getImsi());
          devicesInfo.setMac(deviceInfo.getMac());
          devicesInfo.setAndroidId(deviceInfo.getAndroidId());
          devicesInfo.setOperator(deviceInfo.getOperator());
          devicesInfo.setScreenWidth(deviceInfo.getScreenWidth());
          devicesInfo.setScreenHeight(deviceInfo.getScreenHeight());
          devicesInfo.setNetworkType(deviceInfo.getNetworkType());
          devicesInfo.setModel(Build.MODEL);
          devicesInfo.setLanguage(DeviceInfo.getLanguage());
          devicesInfo.setOsVersion(Build.VERSION.RELEASE);
          devicesInfo.setPlatform("Android");
          devicesInfo.setSdkVersion("1.0.0");
          devicesInfo.setAppVersion(deviceInfo.getAppVersion());
          devicesInfo.setTimeZone(DeviceInfo.getTimeZone());
          devicesInfo.setCpuAbi(DeviceInfo.getCpuAbi());
          devicesInfo.setChannel("dayu");
          trackRequest.setDeviceInfo(devicesInfo);
          
          // The request's string form is placed inside single quotes in the callJsMethodInit call
          // below.
          params = trackRequest.toString();
          
          WallLog.debug("javascript:sdkFn.callJsMethodInit"+params);
          offersView.loadUrl("javascript:sdkFn.callJsMethodInit('"+params+"')");
        } else if ("closeIntegralWall".equals(name)) {
        	if(context instanceof Activity){
        		((Activity)context).finish();//关闭activity    
        	}
        } else if ("networkStatus".equals(name)) {
        	boolean isConnect = false;
            if (this.context != null){
	            ConnectivityManager manager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo info = manager.getActiveNetworkInfo();
	            if (info != null)
	              isConnect = info.isAvailable();
            }
          // The page receives "1" when a network is available and "0" otherwise.
          String netstatus = (isConnect) ? "1" : "0";
          this.offersView.loadUrl("javascript:callJsMethodNetwork('"+netstatus+"')");
        } else if ("awardPoints:".equals(name)) {
			String points = decodeParam(parts);
			try {
				// A missing or non-numeric value throws and is caught here, so no points are
				// awarded; the listener is optional.
				int score = Integer.valueOf(points).intValue();
				if (OffersManager.getWallListener() != null) {
					OffersManager.getWallListener().awardPoints(score);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        } else if("download:".equals(name)) {
			String json = decodeParam(parts);
			// A null result means the JSON could not be parsed, and no download is started.
			DownloadParams params1 = DownloadParams.fromJson(json);
			if (params1 == null) {
				WallLog.info("json格式有误");
			} else {
				String downloadUrl = params1.url;
				DownloadTaskExtra extra = new DownloadTaskExtra();
				extra.setAdvertId(params1.advertId);
				extra.setAppName(params1.appName);
				extra.setSessionId(params1.sessionId);
				extra.setPackageName(params1.packageName);
				extra.init();
				extra.setIntegral(params1.integral);
				extra.setTrialDuration(params1.trialDuration);
				// The path comes from the page-supplied package name, so it is checked below
				// before it is used.
				String filePath = WallDirs.downloadDir + File.separator+extra.getPackageName() + ".apk";
				if (!isDirectChild(WallDirs.downloadDir, filePath)) {
					WallLog.info("packageName格式有误");
				} else {
				// Three or more tasks only changes the toast text; the request is still sent to
				// DownloadService below.
				if (DownloadService.getTaskCount() >= 3) {
					Toast.makeText(context, "排队中，稍后下载...", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
				}
				try {
					Intent extras = new Intent();
					extras.putExtra("downloadType", 1);
					extras.putExtra("url", downloadUrl);
					extras.putExtra("downloadExtra", extra);
					extras.putExtra("filePath",filePath);
					// The start-download event is reported only if this call returns without
					// throwing.
					DownloadService.start(context, extras);
					//上报开始下载事件
					TrackEvent trackEvent = TrackEventFactory.create(context, extra.getAdvertId(), extra.getSessionId(), 128);
					new EventReporter().report(trackEvent.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		} else if ("redirectToIntegralWall".equals(name)) {
        	// The list page URL goes through EventReporter.serverUrl before it is loaded.
        	offersView.loadUrl(EventReporter.serverUrl("http://ad.offers.example/offerwall/android/list.html"));        	
        }
        }
        return true;
    }
    // Non-o2o URLs return false so the WebView goes on with them; http and https ones are also
    // loaded explicitly unless they start with "gmsg".
    if (!url.startsWith("gmsg")) {
    	
      if ((url.startsWith("http")) || (url.startsWith("https")))
        webView.loadUrl(url);
    }
    return false;
  }
}
