/*
 * Routes a purchase request from native code to a channel-specific handler class. init registers a
 * class name and a display label per native channel key, then calls onInit; the lifecycle methods
 * invoke static init, pause, resume and exit on each registered class by reflection.
 * openPayForChannel builds one DYPurchaseInfo per requested registered channel into pendingInfos
 * and queues a message. PurchaseMessageHandler then either pays directly or shows
 * DYPurchaseDialog, and a click there leads to notifyPayDialog, which constructs the handler and
 * calls startPay.
 */
package com.game.dy.support.purchase;

import android.os.Handler;
import android.os.Message;

import com.game.dy.support.DYLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class DYPurchaseManager {
	/**
	 * Created in init without a Looper argument, so it is tied to the Looper of the thread calling
	 * init, which must have one; the dialog is built and shown on that thread.
	 */
	private static Handler handler;
	private static Hashtable<Integer, String> channelClasses;
	private static Hashtable<Integer, String> channelNames;
	/**
	 * Package-visible because PurchaseMessageHandler reads it; it is rebuilt by each
	 * openPayForChannel and read when the queued message is handled, so its contents at that
	 * moment decide the payment.
	 */
	static ArrayList<DYPurchaseInfo> pendingInfos;

	public final static void init() {
		handler = new PurchaseMessageHandler();

		channelClasses = new Hashtable<Integer, String>();
		channelNames = new Hashtable<Integer, String>();
		pendingInfos = new ArrayList<DYPurchaseInfo>();

		channelClasses.put(nativeGetAlixPayChannelKey(), "com.game.dy.support.purchase.AlixpayPruchaseHandle");
		// Labels appear on the dialog buttons, and several channels share the same label.
		channelNames.put(nativeGetAlixPayChannelKey(), "支付宝");
		channelClasses.put(nativeGetMMPayChannelKey(), "com.game.dy.support.purchase.MMPurchaseHandle");
		channelNames.put(nativeGetMMPayChannelKey(), "话费支付");
		channelClasses.put(nativeGetMMYouXiJiDiChannelKey(), "com.game.dy.support.purchase.MMYouXiJiDiPurchaseHandle");
		channelNames.put(nativeGetMMYouXiJiDiChannelKey(), "话费支付");
		channelClasses.put(nativeGetEGameChannelKey(), "com.game.dy.support.purchase.EGamePurchaseHandle");
		channelNames.put(nativeGetEGameChannelKey(), "话费支付");
		channelClasses.put(nativeGetUPayChannelKey(), "com.game.dy.support.purchase.UPayPurchaseHandle");
		channelNames.put(nativeGetUPayChannelKey(), "话费支付");
		channelClasses.put(nativeGetOWanChannelKey(), "com.game.dy.support.purchase.OWanPurchaseHandle");
		channelNames.put(nativeGetOWanChannelKey(), "话费支付");
		channelClasses.put(nativeGetWeiYunChannelKey(), "com.game.dy.support.purchase.WeiYunPurchaseHandle");
		channelNames.put(nativeGetWeiYunChannelKey(), "话费支付");
		channelClasses.put(nativeGetGooglePayChannelKey(), "com.game.dy.support.purchase.GooglePayPurchaseHandle");
		channelNames.put(nativeGetGooglePayChannelKey(), "Google支付");
		channelClasses.put(nativeGetWeiMiChannelKey(), "com.game.dy.support.purchase.WeiMiPurchaseHandle");
		channelNames.put(nativeGetWeiMiChannelKey(), "话费支付");
		channelClasses.put(nativeGetDongYouChannelKey(), "com.game.dy.support.purchase.DongYouPurchaseHandle");
		channelNames.put(nativeGetDongYouChannelKey(), "话费支付");
		channelClasses.put(nativeGetDongYouSMSChannelKey(), "com.game.dy.support.purchase.DongYouSMSPurchaseHandle");
		channelNames.put(nativeGetDongYouSMSChannelKey(), "话费支付");
		channelClasses.put(nativeGetDongYouTelecomChannelKey(), "com.game.dy.support.purchase.DongYouTelecomPurchaseHandle");
		channelNames.put(nativeGetDongYouTelecomChannelKey(), "话费支付");
		channelClasses.put(nativeGetYouMiChannelKey(), "com.game.dy.support.purchase.YouMiPurchaseHandle");
		channelNames.put(nativeGetYouMiChannelKey(), "话费支付");

		onInit();
	}

	/**
	 * Linear scan; a null array counts as containing nothing.
	 */
	private final static boolean containsChannel(int[] keys, int key) {
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				if (keys[i] == key) {
					return true;
				}
			}
		}
		return false;
	}

	private final static DYPurchaseHandle createHandle(DYPurchaseInfo info) {
		int key = info.getChannelKey();
		DYPurchaseHandle handle = null;
		try {
			// Needs a public constructor taking DYPurchaseInfo; an unregistered key, a missing
			// class or a failing constructor yields null.
			Class<?> clazz = Class.forName(channelClasses.get(key));
			Constructor<?> constructor = clazz.getConstructor(DYPurchaseInfo.class);
			handle = (DYPurchaseHandle) constructor.newInstance(info);
		} catch (Exception e) {}
		return handle;
	}

	public final static void onInit() {
		Enumeration<Integer> existedKeys = channelClasses.keys();
		while (existedKeys.hasMoreElements()) {
			int key = existedKeys.nextElement();

			try {
				// Invokes a static no-argument init, so the receiver is ignored; classes without
				// one, or absent from the app, are skipped silently.
				Class<?> clazz = Class.forName(channelClasses.get(key));
				Method method = clazz.getMethod("init");
				method.invoke(clazz);

			} catch (Exception e) {}
		}
	}

	/**
	 * Same reflective walk as onInit, calling each registered class's static pause and ignoring
	 * any failure.
	 */
	public final static void onPause() {
		Enumeration<Integer> existedKeys = channelClasses.keys();
		while (existedKeys.hasMoreElements()) {
			int key = existedKeys.nextElement();

			try {
				Class<?> clazz = Class.forName(channelClasses.get(key));
				Method method = clazz.getMethod("pause");
				method.invoke(clazz);
			} catch (Exception e) {}

		}
	}

	public final static void onResume() {
		Enumeration<Integer> existedKeys = channelClasses.keys();
		while (existedKeys.hasMoreElements()) {
			int key = existedKeys.nextElement();

			try {
				Class<?> clazz = Class.forName(channelClasses.get(key));
				Method method = clazz.getMethod("resume");
				method.invoke(clazz);
			} catch (Exception e) {}

		}
	}

	public final static void onExit() {
		Enumeration<Integer> existedKeys = channelClasses.keys();
		while (existedKeys.hasMoreElements()) {
			int key = existedKeys.nextElement();

			try {
				Class<?> clazz = Class.forName(channelClasses.get(key));
				Method method = clazz.getMethod("exit");
				method.invoke(clazz);

			} catch (Exception e) {}
		}
	}

	public final static void openPayForChannel(int[] keys) {
		if (keys == null || keys.length <= 0) {
			DYLog.info("open pay for channel, channels is null");
			return;
		}
		pendingInfos.clear();
		float totalPrice = nativeGetTotalProductPrice();
		String name = nativeGetProductName();
		// Walks the registry rather than the requested array, so pendingInfos follows Hashtable
		// enumeration order, and requested keys that are not registered are ignored.
		Enumeration<Integer> existedKeys = channelNames.keys();
		while (existedKeys.hasMoreElements()) {
			int key = existedKeys.nextElement();

			if (containsChannel(keys, key)) {
				// The channel label fills the name slot and the product name the desc slot, and
				// every info gets the same total price.
				DYPurchaseInfo info = new DYPurchaseInfo(key, totalPrice, channelNames.get(key), name);
				pendingInfos.add(info);
			}
		}
		// A single channel pays directly, several channels open the selection dialog
		Message msg = new Message();
		// Example: keys {A, 99} with only A registered leave one info and pay directly; {A, B}
		// leave two and open the dialog; no matches leave zero, which also takes the dialog path,
		// with no buttons.
		if (pendingInfos.size() == 1) {
			msg.what = 2067;
		} else {
			msg.what = 2068;
		}
		handler.sendMessage(msg);
	}

	public final static void showPurchaseDialog() {
		DYPurchaseDialog dlg = new DYPurchaseDialog();
		// The dialog starts empty, so clearing removes nothing here; buttons are added before show
		// because the adapter does not notify the list of changes.
		dlg.clearButtons();
		for (int i = 0; i < pendingInfos.size(); i++) {
			dlg.addChannelButton(pendingInfos.get(i));
		}
		dlg.show();
	}

	public final static void notifyPayDialog(DYPurchaseInfo info) {
		// If no handle can be created, the request is dropped without any native callback.
		DYPurchaseHandle handle = createHandle(info);
		if (handle != null) {
			handle.startPay();
		}
	}

	/*************** channel ****************/
	public static native int nativeGetAlixPayChannelKey();

	public static native int nativeGetMMPayChannelKey();

	public static native int nativeGetMMYouXiJiDiChannelKey();

	public static native int nativeGetEGameChannelKey();

	public static native int nativeGetUPayChannelKey();

	public static native int nativeGetOWanChannelKey();

	public static native int nativeGetWeiYunChannelKey();

	public static native int nativeGetGooglePayChannelKey();

	public static native int nativeGetWeiMiChannelKey();

	public static native int nativeGetDongYouChannelKey();

	public static native int nativeGetDongYouSMSChannelKey();

	public static native int nativeGetDongYouTelecomChannelKey();

	public static native int nativeGetYouMiChannelKey();

	/*************** message ****************/
	public static native String nativeGetAliPayInfo();

	/*************** info ****************/
	public static native float nativeGetTotalProductPrice();

	public static native String nativeGetProductName();

	public static native String nativeGetProductDesc();

	/*************** data ****************/
	public static native String nativeRequestOrderId(int channelKey);

	public static native boolean nativeCheckOrderId(String orderId, int channelKey);

	public static native String nativeChangePurchaseIdentify(int channelKey);

	/*************** callback ****************/
	public static native void nativeWillPayProduct(String orderId, int channelKey);

	/**
	 * Called from DidPaySuccessTask on the GL thread, as its neighbours are from WillPayTask and
	 * DidPayFailTask.
	 */
	public static native void nativeDidPayProductSuccess(String orderId, int channelKey);

	public static native void nativeDidPayProductFail(String orderId, int channelKey, String errorInfo);
}
