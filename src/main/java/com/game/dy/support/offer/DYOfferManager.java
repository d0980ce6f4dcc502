/*
 * Keeps a table from native-supplied integer keys to offer handler class names and finds each
 * handler by reflection every time it is used. It also passes lifecycle events to each handler it
 * can find. init must run first: it builds the Handler and the table that every other method
 * reads, then calls onInit. Support queries run at once on the caller's thread, while load, open,
 * fetch and spend requests are queued and run later by OfferMessageHandler. Earned points go the
 * other way, posted back to native code on the GL thread.
 */
package com.game.dy.support.offer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.game.dy.support.DYSupportActivity;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

public class DYOfferManager {
	/**
	 * Created in init with no Looper argument, so it is bound to the Looper of the thread that
	 * calls init, and queued offer requests run on that thread.
	 */
	private static Handler handler;
	/**
	 * Maps each key to a fully qualified class name; a class is looked up by name only when
	 * needed, so a name whose class is absent just yields no handle.
	 */
	private static Hashtable<Integer, String> offerClasses;

	public final static void init() {
		handler = new OfferMessageHandler();
		offerClasses = new Hashtable<Integer, String>();

		// Keys come from native code; if two calls return the same key, the later put replaces the
		// earlier class name.
		offerClasses.put(nativeGetDianJinID(), "com.game.dy.support.offer.DianJinOfferHandle");
		offerClasses.put(nativeGetYouMiID(), "com.game.dy.support.offer.YouMiOfferHandle");
		offerClasses.put(nativeGetJuZiID(), "com.game.dy.support.offer.JuZiOfferHandle");
		offerClasses.put(nativeGetQuMiID(), "com.game.dy.support.offer.QuMiOfferHandle");
		offerClasses.put(nativeGetWapsID(), "com.game.dy.support.offer.WapsOfferHandle");
		offerClasses.put(nativeGetRenRenID(), "com.game.dy.support.offer.RenRenOfferHandle");
		offerClasses.put(nativeGetDianLeID(), "com.game.dy.support.offer.DianLeOfferHandle");
		offerClasses.put(nativeGetImmobID(), "com.game.dy.support.offer.ImmobOfferHandle");
		offerClasses.put(nativeGetMobiSageID(), "com.game.dy.support.offer.MobiSageOfferHandle");
		offerClasses.put(nativeGetDaoYouDaoID(), "com.game.dy.support.offer.DaoYouDaoOfferHandle");
		offerClasses.put(nativeGetDomobID(), "com.game.dy.support.offer.DomobOfferHandle");
		offerClasses.put(nativeGetTapjoyID(), "com.game.dy.support.offer.TapjoyOfferHandle");
		offerClasses.put(nativeGet4399ID(), "com.game.dy.support.offer.Ad4399OfferHandle");
		offerClasses.put(nativeGetDouJinID(), "com.game.dy.support.offer.DouJinOfferHandle");

		onInit();
	}

	public final static void onInit() {
		Enumeration<Integer> existedKeys = offerClasses.keys();
		while (existedKeys.hasMoreElements()) {
			int key = existedKeys.nextElement();
			OfferHandle handle = getOfferHandle(key);
			if (handle != null) {
				// Hashtable enumeration order is unspecified; each handle gets its own try, so one
				// throwing init does not stop the rest.
				try {
					handle.init();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final static void onPause() {
		Enumeration<Integer> existedKeys = offerClasses.keys();
		while (existedKeys.hasMoreElements()) {
			int key = existedKeys.nextElement();
			OfferHandle handle = getOfferHandle(key);
			if (handle != null) {
				try {
					handle.pause();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final static void onResume() {
		Enumeration<Integer> existedKeys = offerClasses.keys();
		while (existedKeys.hasMoreElements()) {
			int key = existedKeys.nextElement();
			OfferHandle handle = getOfferHandle(key);
			if (handle != null) {
				try {
					handle.resume();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public final static void onExit() {
		Enumeration<Integer> existedKeys = offerClasses.keys();
		while (existedKeys.hasMoreElements()) {
			int key = existedKeys.nextElement();
			OfferHandle handle = getOfferHandle(key);
			if (handle != null) {
				try {
					handle.exit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Offer handles are singletons obtained through their static getInstance()
	final static OfferHandle getOfferHandle(int key) {
		OfferHandle handle = null;
		try {
			// An unregistered key makes get return null, so Class.forName throws, and the catch
			// below turns that, like a missing class or getInstance method, into a null result.
			Class<?> clazz = Class.forName(offerClasses.get(key));
			Method method = clazz.getMethod("getInstance");
			// getInstance is static, so the receiver passed to invoke is ignored.
			handle = (OfferHandle) method.invoke(clazz);
		} catch (Exception e) {}
		return handle;
	}

	/**
	 * Answers false when no handle can be resolved for the key, and runs on the caller's thread,
	 * unlike the queued requests below.
	 */
	public final static boolean isSupportCommonOffer(int key) {
		OfferHandle handle = getOfferHandle(key);
		if (handle != null) {
			return handle.isCommonOfferSupported();
		}
		return false;
	}

	public final static boolean isSupportPopupOffer(int key) {
		OfferHandle handle = getOfferHandle(key);
		if (handle != null) {
			return handle.isPopupOfferSupported();
		}
		return false;
	}

	/**
	 * Only queues the request; the handle is resolved when OfferMessageHandler processes code
	 * 1083, so an unknown key fails silently at that point.
	 */
	public final static void loadOffer(int key) {
		Message msg = new Message();
		msg.what = 1083;
		msg.arg1 = key;
		handler.sendMessage(msg);
	}

	public final static void openPopupOffer(int key) {
		Message msg = new Message();
		msg.what = 1084;
		msg.arg1 = key;
		handler.sendMessage(msg);
	}

	public final static void openCommonOffer(int key) {
		Message msg = new Message();
		msg.what = 1085;
		msg.arg1 = key;
		handler.sendMessage(msg);
	}

	public final static void fetchOfferPoints(int key) {
		Message msg = new Message();
		msg.what = 1086;
		msg.arg1 = key;
		handler.sendMessage(msg);
	}

	/**
	 * The count rides in arg2 next to the key in arg1 and reaches spendPoints unchanged.
	 */
	public final static void spendOfferPoints(int key, int count) {
		Message msg = new Message();
		msg.what = 1087;
		msg.arg1 = key;
		msg.arg2 = count;
		handler.sendMessage(msg);
	}

	static native void offerGotEarnPoint(int key, int points);

	/**
	 * Wraps key and points in an EarnPointTask for the activity's GL thread; if no
	 * DYSupportActivity instance is available the points are dropped.
	 */
	public final static void postOfferGotEarnPoint(int key, int points) {
		Context context = DYSupportActivity.getInstance();
		if (context != null && context instanceof DYSupportActivity) {
			((DYSupportActivity) context).runOnGLThread(new EarnPointTask(key, points));
		}
	}

	/*************** type ****************/
	public static native int nativeGetDianJinID();

	public static native int nativeGetYouMiID();

	public static native int nativeGetJuZiID();

	public static native int nativeGetQuMiID();

	public static native int nativeGetWapsID();

	public static native int nativeGetRenRenID();

	public static native int nativeGetDianLeID();

	public static native int nativeGetImmobID();

	public static native int nativeGetMiDiID();

	public static native int nativeGetMobiSageID();

	public static native int nativeGetDaoYouDaoID();

	public static native int nativeGetDomobID();

	public static native int nativeGetTapjoyID();

	public static native int nativeGet4399ID();

	public static native int nativeGetDouJinID();
}
