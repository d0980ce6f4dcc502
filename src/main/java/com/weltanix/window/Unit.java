/*
 * Static helpers shared by the window package: a lazily created cached thread pool, server path
 * constants and asset file names, an installed-package check, and bitmap loading from assets or
 * from a URL. The constructor stores the application context in a static field. isInstall and
 * getImageFromAssetsFile read that field, so a Unit must be constructed before either is called.
 */
package com.weltanix.window;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @ClassName: Unit
 * @Description:工具类
 * 
 */
public class Unit {
	

	/**
	 * Stays null until the first call to getThreadPoolInstance.
	 */
	private static ExecutorService threadPool = null;

	private static Context mContext;

	public Unit(Context context) {
		// The application context is kept rather than the context passed in, so the static field
		// does not hold on to something shorter-lived such as an activity.
		Unit.mContext = context.getApplicationContext();
	}

	/**
	 * 用于线程池，目前只做一个线程池
	 * 
	 * @return
	 */
	public static synchronized ExecutorService getThreadPoolInstance() {
		// Because the method is synchronized, concurrent first calls still create only one pool,
		// and every caller shares it.
		if (null == threadPool) {
			threadPool = Executors.newCachedThreadPool();
		}
		return threadPool;
	}

	/**
	 * Holds the empty string until setUserId is called.
	 */
	public static String Qm_User_Id_Zdy = ""; // 用户自定义面板的用户ID
	public static final String QM_ZDY_AD_PATH = "http://wall.example/api/sdk/cloud"; // 自定义面板请求服务器地址
	public static final String QM_ZDY_GET_AD_PATH = "/get?";

	public static final String QM_GRID_SERVICE_URL = "http://grid.example/api/sdk/cloud";// 九宫格请求服务器地址
	public static final String QM_GRID_GET_AD_PATH = "/get?";
	public static final String QM_GRID_DISPLAY_PATH = "/stat/displayed?";
	public static final String QM_GRID_CLICK_PATH = "/stat/clicked?";
	public static final String QM_ACT_ANNOUNCE_PATH = "/stat/actived?";
	public static final String QM_INSTALLED_ANNOUNCE_PATH = "/stat/installed?";
	public static final String QM_DOWNSUCCESS_ANNOUNCE_PATH = "/stat/downloaded?";// 下载成功后向服务器提交信息地址
	public static final String CLOSEBUTTON = "dgclose.png";
	public static final String YUAN = "qqnbg.png";
	public static final String QIUZHENXIANG = "dgqiuzhengxiang.jpg";
	public static final String LOGO1 = "dglogo1.png";
	public static final String NORMALDRAWABLE = "dgp1.png";
	public static final String SELECTEDDRAWABLE = "dgp2.png";

	/**
	 * 设置用户ID
	 */
	public static void setUserId(String userId) {
		Qm_User_Id_Zdy = userId;
	}

	/**
	 * Returns true only if the package manager finds package info for the name;
	 * NameNotFoundException gives false.
	 */
	public static boolean isInstall(String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = Unit.mContext.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}

		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	// SDK API LEVEL
	public static final int THIS_SDK = Build.VERSION.SDK_INT;
	
	/**
	 * 从 assets 中读取图片 图片名字需要加后缀 xxx.9.png , *.jpg 等
	 */
	public static Bitmap getImageFromAssetsFile(String fileName) {
		// Returns null if the asset cannot be opened or decoded; the stack trace is printed and
		// nothing is thrown.
		AssetManager am = Unit.mContext.getAssets();
		Bitmap image = null;
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
	
	/**
	 * 从URL获取图片
	 */
	public static Bitmap getBitmapFromUrl(String url) {
		// Returns null on any failure, including a malformed URL, a timeout or content that is not
		// a stream.
		Bitmap btm = null;
		try {

			URL picUrl = new URL(url);
			// 获得连接
			URLConnection conn = picUrl.openConnection();
			// Timeouts are in milliseconds: 5 s to connect and 10 s to read, which bounds how long
			// this blocking call can take.
			conn.setConnectTimeout(5000);// 设置超时
			conn.setReadTimeout(10000);
			// 获得图片的数据,将流转换成bitmap
			InputStream in = (InputStream) conn.getContent();
			btm = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return btm;
	}
}
