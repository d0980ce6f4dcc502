/*
 * Static bridge between native game code and the ad offer SDK handles. init sets up each provider
 * and creates the OfferMessageHandler; each request method then packs the provider ID, plus an
 * amount for spends, into a Message for that handler, which later resolves the handle through
 * getOffer and runs the call. Provider IDs are not stored here but read from native getters on
 * every lookup. Balances go back to native code through offerGotTotalPoint. init must run before
 * any request method, since the handler is null until then.
 */
package com.prisalio.android.sanguokill.payment.offer;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.game.dy.support.DYLog;
import com.prisalio.android.sanguokill.util.WaitingDialog;
import com.umeng.socialize.utils.Log;

public class OfferManager {
	/**
	 * The message codes OfferMessageHandler switches on. A code with no matching case is silently
	 * dropped.
	 */
	final static int LOAD_OFFER = 1025;
	final static int OPEN_OFFERS = 1026;
	final static int OPEN_POPUP_OFFER = 1027;
	final static int OPEN_VIDEO_OFFER = 1028;
	final static int FETCH_POINTS = 1029;
	final static int SPEND_POINTS = 1030;

	/**
	 * Set only by init; every request method dereferences it, so a request made before init throws
	 * a NullPointerException in the caller, not inside the handler.
	 */
	private static Handler handler;

	// 初始化各个sdk
	public static void init() {
		// All provider inits share one try block, so the first one that throws skips every init
		// after it; the catch swallows the Throwable, so the handler is still created afterwards.
		try {
			AdViewOfferHandle.init();
			YouMiOfferHandle.init();
			JuZiOfferHandle.init();
			MiDiOfferHandle.init();
			QuMiOfferHandle.init();
			WapsOfferHandle.init();
			MoPanOfferHandle.init();
			DianLeOfferHandle.init();
			ImmobOfferHandle.init();
			MobiSageOfferHandle.init();
			LanJingKeOfferHandle.init();
			ChuKongOfferHandle.init();
			DaoYouDaoOfferHandle.init();
			DomobOfferHandle.init();
			BeiDuoOfferHandle.init();
			BaiLingOfferHandle.init();
			YiSouOfferHandle.init();
			AiMengOfferHandle.init();
			JuKuOfferHandle.init();
			WeiQianOfferHandle.init();
			KuGuoOfferHandle.init();
			Mobile7OfferHandle.init();
			DianRuOfferHandle.init();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The no-argument Handler binds to the Looper of the thread calling init, so queued
		// requests later run on that thread; this line is outside the try, and a thread without a
		// Looper makes it throw.
		handler = new OfferMessageHandler();
	}

	/**
	 * No try block here, so an exception that escapes one provider's onExit stops the remaining
	 * calls and reaches the caller.
	 */
	public static void onExit() {
		AdViewOfferHandle.onExit();
		YouMiOfferHandle.onExit();
		JuZiOfferHandle.onExit();
		MiDiOfferHandle.onExit();
		QuMiOfferHandle.onExit();
		WapsOfferHandle.onExit();
		MoPanOfferHandle.onExit();
		DianLeOfferHandle.onExit();
		ImmobOfferHandle.onExit();
		MobiSageOfferHandle.onExit();
		DaoYouDaoOfferHandle.onExit();
		LanJingKeOfferHandle.onExit();
		ChuKongOfferHandle.onExit();
		GuomobOfferHandle.onExit();
		DomobOfferHandle.onExit();
		BeiDuoOfferHandle.onExit();
		BaiLingOfferHandle.onExit();
		YiSouOfferHandle.onExit();
		AiMengOfferHandle.onExit();
		JuKuOfferHandle.onExit();
		WeiQianOfferHandle.onExit();
		KuGuoOfferHandle.onExit();
		Mobile7OfferHandle.onExit();
	}

	/**
	 * The || short-circuits: YouMi is asked only when Guomob did not consume the back press.
	 */
	public static boolean onBackEvent() {
		return GuomobOfferHandle.onBackEvent() || YouMiOfferHandle.onBackEvent();
	}

	/**
	 * Tests each native ID getter in turn; the first match wins, so if two getters ever returned
	 * the same value the earlier branch would be chosen. An ID that matches none leaves null, so
	 * OfferMessageHandler's call on it throws and is caught there.
	 */
	static OfferHandle getOffer(int offerID) {
		OfferHandle offerHandle = null;
		if (offerID == nativeGetAdViewID()) {
			offerHandle = AdViewOfferHandle.getInstance();
		} else if (offerID == nativeGetYouMiID()) {
			offerHandle = YouMiOfferHandle.getInstance();
		} else if (offerID == nativeGetJuZiID()) {
			offerHandle = JuZiOfferHandle.getInstance();
		} else if (offerID == nativeGetMiDiID()) {
			offerHandle = MiDiOfferHandle.getInstance();
		} else if (offerID == nativeGetQuMiID()) {
			offerHandle = QuMiOfferHandle.getInstance();
		} else if (offerID == nativeGetWapsID()) {
			offerHandle = WapsOfferHandle.getInstance();
		} else if (offerID == nativeGetMoPanID()) {
			offerHandle = MoPanOfferHandle.getInstance();
		} else if (offerID == nativeGetDianLeID()) {
			offerHandle = DianLeOfferHandle.getInstance();
		} else if (offerID == nativeGetImmobID()) {
			offerHandle = ImmobOfferHandle.getInstance();
		} else if (offerID == nativeGetMobiSageID()) {
			offerHandle = MobiSageOfferHandle.getInstance();
		} else if (offerID == nativeGetDaoYouDaoID()) {
			offerHandle = DaoYouDaoOfferHandle.getInstance();
		} else if (offerID == nativeGetLanJingKeID()) {
			offerHandle = LanJingKeOfferHandle.getInstance();
		} else if (offerID == nativeGetChuKongID()) {
			offerHandle = ChuKongOfferHandle.getInstance();
		} else if (offerID == nativeGetGuomobID()) {
			offerHandle = GuomobOfferHandle.getInstance();
		} else if (offerID == nativeGetDomobID()) {
			offerHandle = DomobOfferHandle.getInstance();
		} else if (offerID == nativeGetBeiDuoID()) {
			offerHandle = BeiDuoOfferHandle.getInstance();
		} else if (offerID == nativeGetBaiLingID()) {
			offerHandle = BaiLingOfferHandle.getInstance();
		} else if (offerID == nativeGetYiSouID()) {
			offerHandle = YiSouOfferHandle.getInstance();
		} else if (offerID == nativeGetAiMengID()) {
			offerHandle = AiMengOfferHandle.getInstance();
		} else if (offerID == nativeGetJuKuID()) {
			offerHandle = JuKuOfferHandle.getInstance();
		} else if (offerID == nativeGetWeiQianID()) {
			offerHandle = WeiQianOfferHandle.getInstance();
		} else if (offerID == nativeGetKuGuoID()) {
			offerHandle = KuGuoOfferHandle.getInstance();
		} else if (offerID == nativeGetMobile7ID()) {
			offerHandle = Mobile7OfferHandle.getInstance();
		} else if (offerID == nativeGetDianRuID()) {
			offerHandle = DianRuOfferHandle.getInstance();
		}

		Log.b("offer2", "open offer " + nativeGetDianRuID());
		return offerHandle;
	}

	/**
	 * Returns at once; the SDK call happens later on the handler's thread, with arg1 carrying the
	 * provider ID.
	 */
	public static void loadOffer(final int offerID) {
		Message message = new Message();
		message.what = LOAD_OFFER;
		message.arg1 = offerID;
		handler.sendMessage(message);
	}

	/**
	 * Like loadOffer, this only queues the request; the offer wall opens when the handler
	 * processes it.
	 */
	public static void openOffer(final int offerID) {
		DYLog.info("openOffer: " + offerID);
		Log.b("offer0", "open offer " + offerID);
		Message message = new Message();
		message.what = OPEN_OFFERS;
		message.arg1 = offerID;
		handler.sendMessage(message);
	}

	public static void openPopupOffer(final int offerID) {
		DYLog.info("openPopupOffer: " + offerID);
		Message message = new Message();
		message.what = OPEN_POPUP_OFFER;
		message.arg1 = offerID;
		handler.sendMessage(message);
	}

	public static void openVideoOffer(final int offerID) {
		Message message = new Message();
		message.what = OPEN_VIDEO_OFFER;
		message.arg1 = offerID;
		handler.sendMessage(message);
	}

	public static void fetchPoints(final int offerID) {
		Message message = new Message();
		message.what = FETCH_POINTS;
		message.arg1 = offerID;
		handler.sendMessage(message);
	}

	/**
	 * The amount rides in arg2 and reaches the handle's spendPoints unchanged; no range check
	 * happens here, so zero or negative values are passed on as given.
	 */
	public static void spendPoints(final int offerID, final int amount) {
		Message message = new Message();
		message.what = SPEND_POINTS;
		message.arg1 = offerID;
		message.arg2 = amount;
		handler.sendMessage(message);
	}

	/**
	 * True only for YouMi's ID on API level 16 or higher: SDK_INT 15 gives false, SDK_INT 16 gives
	 * true, and any other provider ID gives false at every level.
	 */
	public static boolean isSupportVideoOffer(final int offerID) {
		if (offerID == nativeGetYouMiID()) {
			if (Build.VERSION.SDK_INT > 15) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The duration comes from native code each time; zero or a negative value shows nothing, and a
	 * positive value opens a WaitingDialog with that duration.
	 */
	public static void showWaitingDialog() {
		int duration = nativeDurationForPopup();
		if (duration > 0) {
			new WaitingDialog(duration).show();
		}
	}

	public static native void openRecommendOffer();

	/**
	 * Each ID getter is called anew on every comparison in getOffer and every callback report, so
	 * native code decides the values at run time.
	 */
	public static native int nativeGetAdViewID();

	public static native int nativeGetYouMiID();

	public static native int nativeGetJuZiID();

	public static native int nativeGetMiDiID();

	public static native int nativeGetQuMiID();

	public static native int nativeGetWapsID();

	public static native int nativeGetMoPanID();

	public static native int nativeGetDianLeID();

	public static native int nativeGetImmobID();

	public static native int nativeGetMobiSageID();

	public static native int nativeGetDaoYouDaoID();

	public static native int nativeGetLanJingKeID();

	public static native int nativeGetChuKongID();

	public static native int nativeGetGuomobID();

	public static native int nativeGetDomobID();

	public static native int nativeGetBeiDuoID();

	public static native int nativeGetBaiLingID();

	public static native int nativeGetYiSouID();

	public static native int nativeGetAiMengID();

	public static native int nativeGetJuKuID();

	public static native int nativeGetWeiQianID();

	public static native int nativeGetKuGuoID();

	public static native int nativeGetMobile7ID();

	public static native int nativeGetDianRuID();

	public static native int nativeDurationForPopup();

	/**
	 * Hands a provider's total point balance to native code, keyed by the value of that provider's
	 * native ID getter.
	 */
	public static native void offerGotTotalPoint(final int offerID, final int amount);

	public static native void offerGotEarnPoint(final int offerID, final int amount);

}
