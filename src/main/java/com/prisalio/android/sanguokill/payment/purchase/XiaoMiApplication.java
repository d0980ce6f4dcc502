/*
 * Initialises the Xiaomi game center SDK when the application is created, passing the app id, the
 * app key and the offline app type that the later offline payment calls run under.
 */
package com.prisalio.android.sanguokill.payment.purchase;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;

/**
 * 提供appID和appKey，初始化小米SDK
 * 
 *
 */
public class XiaoMiApplication extends Application{

	public final static String APP_ID = "YOUR_XIAOMI_APP_ID";

	public final static String APP_KEY = "YOUR_XIAOMI_APP_KEY";

	@Override
	public void onCreate() {
		super.onCreate();
		
		MiAppInfo miAppInfo = new MiAppInfo();
		miAppInfo.setAppId(APP_ID);

		miAppInfo.setAppKey(APP_KEY);
		miAppInfo.setAppType(MiAppType.offline);
		MiCommplatform.Init(this, miAppInfo);
	}
	
}
