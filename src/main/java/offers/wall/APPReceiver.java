/*
 * Handles two broadcasts: a package install and the custom alarm action this receiver schedules
 * itself. On install it looks up the download record that OffersView stored under the package
 * name, reports events, launches the app if it is not on top, and for a positive trial duration
 * sets an alarm plus a packageName_advertId marker; it then removes the record and the downloaded
 * APK. When the alarm fires, the marker gates one report whose callback shows a completion toast,
 * and the marker is then removed. The main-thread handler is shared with the callback classes so
 * their toasts run on the UI thread.
 */
package offers.wall;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import offers.ad.util.AppInstallChecker;
import offers.wall.model.TrackEvent;
import offers.wall.report.EventReporter;
import offers.wall.util.AppStorage;
import offers.wall.util.TrackEventFactory;
import offers.wall.util.WallDirs;
import offers.wall.util.WallLog;
import offers.wall.download.services.DownloadTaskExtra;

import java.io.File;
import java.util.Random;

public class APPReceiver extends BroadcastReceiver {
	
	/**
	 * Built on the main looper so TimedAwardCallback and AwardToastCallback can post their toasts
	 * to the UI thread when a report completes.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onReceive(Context context, Intent intent) {
		if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			String dataString = intent.getDataString();
			// The prefix is eight characters, so "package:com.x" becomes "com.x", the key under
			// which OffersView stored the download record.
			if (!TextUtils.isEmpty(dataString)) {
				// 去掉 "package:" 前缀
				dataString = dataString.substring(8, dataString.length());
			}
			
			WallLog.info(dataString + "安装完成");
			String jsonStr = AppStorage.get(context, dataString);
			
			// With no stored record the install did not come from a wall download, so nothing is
			// reported and no file is deleted.
			if (TextUtils.isEmpty(jsonStr)) {
				return;
			}
			DownloadTaskExtra extra = DownloadTaskExtra.fromJson(jsonStr);
			if (extra == null) {
				return;
			}
			
			TrackEvent trackEvent = TrackEventFactory.create(context, extra.getAdvertId(),extra.getSessionId(),130);
			new EventReporter().report(trackEvent.toString());
			String packageName = extra.getPackageName();
			String advertId = extra.getAdvertId();
			String sessionId = extra.getSessionId();
			long timeTrialLen = extra.getTrialDuration();
			String appName = extra.getAppName();
			int integral = 0;
			// Any exception here only skips the rest of this block; the record and the APK are
			// still removed below.
			try {
				/*
				 * 1.判断应用是否在运行
				 * 2.不在运行，自动打开应用
				 */
				if (!AppInstallChecker.isAppOnTop(context, packageName)) {
					Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
					if (launchIntent != null) {
						context.startActivity(launchIntent);
					}
				}
				
				/*
				 * 不管是否为定时任务，安装后都上报事件
				 */
				trackEvent = TrackEventFactory.create(context, advertId,sessionId,131);
				EventReporter reporter = new EventReporter();
				// The callback gets the trial length so its toast appears only for untimed tasks;
				// timed tasks get their toast when the alarm fires.
				reporter.setCallback(new TimedAwardCallback(this, timeTrialLen, context, appName));
				reporter.report(trackEvent.toString());
				
				/*
				 * 定时任务，倒计时奖励积分
				 */
				if (timeTrialLen > 0) {
					integral = extra.getIntegral();
					AlarmManager alarmManager=(AlarmManager)context.getSystemService(context.ALARM_SERVICE);
					Intent intent1 = new Intent();
					intent1.setAction("com.o2omobi.wall.alarm");
					intent1.putExtra("packageName", packageName);
					intent1.putExtra("advertId", advertId);
					intent1.putExtra("sessionId", sessionId);
					intent1.putExtra("appName", appName);
					intent1.putExtra("integral", integral);
					// A random request code keeps each install's PendingIntent distinct, so
					// FLAG_UPDATE_CURRENT does not replace the extras of another pending trial's
					// alarm.
					int requestCode = new Random().nextInt(Integer.MAX_VALUE);
					PendingIntent pi=PendingIntent.getBroadcast(context, requestCode, intent1, PendingIntent.FLAG_UPDATE_CURRENT);  
					// The trial length is in milliseconds, as the log line dividing by 1000 shows;
					// RTC alarms do not wake the device, so delivery can wait until it is awake.
					alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()+timeTrialLen, pi); 
					WallLog.info("开始试用计时：" + timeTrialLen / 1000 + "s");
					//以packageName_advertId为key，打上计时标记
					String storageKey = packageName + "_" + advertId;
					// The value equals the key; only whether the marker exists is checked when the
					// alarm fires.
					AppStorage.put(context,storageKey,storageKey);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//删除安装包
			AppStorage.remove(context,dataString);
			// Init runs before downloadDir is read so the path matches the one OffersWebClient
			// used to start the download.
			WallDirs.init(context);
			// Same naming rule as the download request: downloadDir, then the package name plus
			// ".apk".
			String filePath = WallDirs.downloadDir + File.separator + dataString + ".apk";
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			
		} else if("com.o2omobi.wall.alarm".equals(intent.getAction())){
			/*
			 * 定时任务，倒计时奖励积分
			 */
			String packageName = intent.getStringExtra("packageName");
			String advertId = intent.getStringExtra("advertId");
			String sessionId = intent.getStringExtra("sessionId");
			String appName = intent.getStringExtra("appName");
			intent.getIntExtra("integral", 0);
			
			//没有计时标记则不处理
			String storageKey = packageName + "_" + advertId;
			String extra = AppStorage.get(context,storageKey);
			// A missing marker means this alarm was already handled or was never set up by an
			// install, so a repeated alarm does nothing.
			if (TextUtils.isEmpty(extra)) {
				return;
			}
			
			boolean isTop = AppInstallChecker.isAppOnTop(context, packageName);
			
			// The award event is reported only if the app is in the foreground at expiry; the
			// marker is removed either way, so there is no second check.
			if (isTop) {
				TrackEvent trackEvent = TrackEventFactory.create(context, advertId, sessionId, 132);
				EventReporter reporter = new EventReporter();
				reporter.setCallback(new AwardToastCallback(this, context, appName));
				reporter.report(trackEvent.toString());
			}
			
			WallLog.info("APPReceiver packagename:" + packageName + " advertId:" + advertId + " sessionId:" + sessionId + " isTop:" + isTop);
			
			//删除计时标记
			AppStorage.remove(context,storageKey);
		}
	}
	
}
