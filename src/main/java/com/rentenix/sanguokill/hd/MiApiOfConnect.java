/*
 * An older entry point that sits beside MiApiConnect. Its public constructor connects through Qda
 * and builds its own MiApiOffers, which the offer and points methods delegate to. The static
 * ConnectMiApi overloads only store the context and return false or nothing. The one-argument
 * overload logs an error-level notice, reads the same manifest meta-data as MiApiConnect and hands
 * it to the five-argument overload, so it also ends without connecting. All state is static, so
 * the latest context and offers object win.
 */
package com.rentenix.sanguokill.hd;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class MiApiOfConnect {
		
	private static MiApiOfConnect miapiConnectInstance = null;

	private static MiApiOffers miapiOffers = null;
	private static Context con;

	public static MiApiOfConnect getQumiConnectInstance() {
		return miapiConnectInstance;
	}

	private MiApiOfConnect(Context context, String appkey, String appsec, String Channel) {
		con = context;
		Qda.requestMiApiConnect	(context, appkey, appsec, Channel);
	}

	/**
	 * The only path in this class that builds the offers helper, and it passes a null channel.
	 * showOffers and the points methods need an instance made this way.
	 */
	public MiApiOfConnect(Context context, String appkey, String appsec) {
		con = context;
		Qda.requestMiApiConnect	(context, appkey, appsec,null);
		miapiOffers = new MiApiOffers(context);
	}

	public static boolean ConnectMiApi(Context context, String appkey, String appsec, String Channel) {
		con = context;
		return false;
	}

	public static void ConnectMiApi(Context context, String appkey, String appsec, String Channel, String userAccount) {
		con = context;

	}

	public static boolean ConnectMiApi(Context context, String appkey, String appsec) {
		con = context;
		return false;
	}

	
		public static void ConnectMiApi(Context context) {
			Log.e("星果","从2.5版本开始，积分墙广告条初始化合并了，MiApiOfConnect方法已经废弃，请调用MiApiConnect.ConnectMiApi");
			con = context;
			String appid = "";  
			String appsec = "";  
			int channel=0;
			String userAccount="";
			try {
				ApplicationInfo appInfo = context.getPackageManager()  
				    .getApplicationInfo(context.getPackageName(),  
				                     PackageManager.GET_META_DATA);  
				appid=appInfo.metaData.getString("MiApiappid");
				appsec=appInfo.metaData.getString("MiApiappsec");
				channel=appInfo.metaData.getInt("MiApiChannel");
				userAccount=appInfo.metaData.getString("QMUserAccountName");
				if (userAccount == null){
					userAccount = "";
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			ConnectMiApi(context,appid,appsec,""+channel,userAccount);
		}
	
		public void setUserName(String userName) {
			
		}

	/**
	 * Reports Qda's connection flag, not Bota's flag that MiApiConnect.queryflg reads.
	 */
	public static boolean queryflg() {
		return Qda.connected;
	}
	
	public void showOffers(MiApiNotifier qmNotifier) {
		miapiOffers.showOffers(qmNotifier);
	}

	public void showpoints(MiApiNotifier qmNotifier) {
		miapiOffers.showpoints(qmNotifier);
	}

	/**
	 * Always 0, because MiApiOffers.showpoints() returns a constant.
	 */
	public int showpoints() {
		return MiApiOffers.showpoints();
	}
	
	public void spendPoints(MiApiNotifier qmNotifier, int points) {
		miapiOffers.spendQmMiPoints(qmNotifier, points);
	}

	public void awardPoints(MiApiNotifier qmNotifier, int points) {
		miapiOffers.awardQmMiPoints(qmNotifier, points);
	}
	
	public void checkUpdate() {

	}

	
	/**
	 * Uses the same BS-backed store as MiApiConnect, but built on this class's own context field,
	 * which only this class sets.
	 */
	public static void savecookie(String key,String myid,String value) {
		new BS(con, key).putValue(myid,value);
	}
	
	public static String getcookie(String key,String myid) {
		return new BS(con, key).getValue(myid);
	}
}
