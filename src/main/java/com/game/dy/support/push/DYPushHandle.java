/*
 * Registers the app with Xiaomi push, subscribes it to topics describing this install, and
 * supplies icons, layouts and ids for push notifications. init chooses a credential pair by
 * package name, then subscribes to channel, version, network, root and API-level topics. The idTo
 * methods turn a push style id into resources. nextNotificationID hands out ids from one static
 * counter.
 */
package com.game.dy.support.push;

import android.os.Build;

import com.game.dy.support.DYSupportActivity;
import com.prisalio.android.sanguokill.util.AndroidSanGuoKillUtil;
import com.prisalio.sanguokill.hd.mi.R;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Random;

public class DYPushHandle
{
	private static int notificationCounter = 0;
	public static final void init()
	{
		// The HD package gets its own credential pair; every other package name uses the default
		// pair.
		String appPkg = DYSupportActivity.getInstance().getPackageName();
		if ("com.rentenix.sanguokill.hd".equals(appPkg)) 
		{
			MiPushClient.registerPush(DYSupportActivity.getInstance(), "YOUR_MIPUSH_APP_ID_HD", "YOUR_MIPUSH_APP_KEY_HD");	
		}
		else
		{
			MiPushClient.registerPush(DYSupportActivity.getInstance(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		}	
		MiPushClient.subscribe(DYSupportActivity.getInstance(), 
				"chn_code_" + AndroidSanGuoKillUtil.nativeGetChannelID(), null); //订阅渠道号topic
		MiPushClient.subscribe(DYSupportActivity.getInstance(), 
				"ver_code_" + AndroidSanGuoKillUtil.nativeGetVersionCode(), null); //订阅版本号topic
		
		
		// Network and root state are read once here, so the WiFi/3G and jb_1/jb_0 topics reflect
		// the state at the moment init runs.
		boolean isWifi = AndroidSanGuoKillUtil.isWifiState();//当前所处网络环境
		if(isWifi)
		{
			MiPushClient.subscribe(DYSupportActivity.getInstance(), "WiFi", null); //订阅WiFi网络的
		}
		else
		{
			MiPushClient.subscribe(DYSupportActivity.getInstance(), "3G", null); //订阅3G网络的
		}
		
		
		boolean isRoot = AndroidSanGuoKillUtil.isRoot();
		if(isRoot)
		{
			MiPushClient.subscribe(DYSupportActivity.getInstance(), "jb_1", null); //订阅ROOT的
		}
		else
		{
			MiPushClient.subscribe(DYSupportActivity.getInstance(), "jb_0", null); //订阅ROOT的
		}
		// The topic name carries the Android API level, for example sys_ver_21 on API 21.
		MiPushClient.subscribe(DYSupportActivity.getInstance(), "sys_ver_" +  Build.VERSION.SDK_INT, null);
	}
	public static final int idToDrawableID(int id)
	{
		int output = 0;
		// maps a push style id to its notification icon; unknown ids give 0
		switch (id) {
		case 100:
			output = R.drawable.dy_transparency;
			break;
		case 101:
			output = R.drawable.dy_360;
			break;
		case 102:
			output = R.drawable.dy_wandoujia;
			break;
		case 103:
			output = R.drawable.dy_tencent_downloader;
			break;
		case 104:
			output = R.drawable.dy_91;
			break;
		case 105:
			output = R.drawable.dy_baidu_appsearch;
			break;
		case 106:
			output = R.drawable.dy_xiaomi_market;
			break;
		case 107:
			output = R.drawable.dy_tencent_mtt;
			break;
		case 108:
			output = R.drawable.dy_tencent_mtt;
			break;
		case 109:
			output = R.drawable.dy_tencent_token;
			break;
		case 110:
			output = R.drawable.dy_tencent_mm;
			break;	
		default:
			break;
		}
		return output;
	}
	
	public static final int idToLayoutID(int id)
	{
		// Style 100, which also gets the transparent icon, uses the layout without an image; every
		// other id gets the default layout.
		int layoutID = R.layout.dy_push_layout;
		if(100 == id)
		{
			layoutID = R.layout.dy_push_none_image_layout;
		}
		return layoutID;
	}
	
	public static final int nextNotificationID()
	{
		// A zero counter means not yet seeded: a random draw in 0..9999 plus one makes the first
		// id 1..10000. For example, a draw of 41 returns 42 now and 43 on the next call.
		if(0 == notificationCounter)
		{
			notificationCounter = new Random(System.currentTimeMillis()).nextInt(10000);
			notificationCounter++;
		}
		return notificationCounter++;
	}
}
