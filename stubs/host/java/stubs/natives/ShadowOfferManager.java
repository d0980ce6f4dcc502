/*
 * Every getter returns a constant, so an id or the popup time never changes between calls. The
 * three callbacks keep no points and only pass their name and arguments to NativeCalls.record, so
 * the two point reports differ in the log only by name.
 */
package stubs.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.prisalio.android.sanguokill.payment.offer.OfferManager;

/**
 * The game's native side of OfferManager: a distinct id per offer provider (1 to 24 in the order
 * OfferManager declares them), a 3 s popup wait, and the points it is told.
 */
@Implements(OfferManager.class)
public class ShadowOfferManager {

	@Implementation
	public static int nativeGetAdViewID() {
		return 1;
	}

	@Implementation
	public static int nativeGetYouMiID() {
		return 2;
	}

	@Implementation
	public static int nativeGetJuZiID() {
		return 3;
	}

	@Implementation
	public static int nativeGetMiDiID() {
		return 4;
	}

	@Implementation
	public static int nativeGetQuMiID() {
		return 5;
	}

	@Implementation
	public static int nativeGetWapsID() {
		return 6;
	}

	@Implementation
	public static int nativeGetMoPanID() {
		return 7;
	}

	@Implementation
	public static int nativeGetDianLeID() {
		return 8;
	}

	@Implementation
	public static int nativeGetImmobID() {
		return 9;
	}

	@Implementation
	public static int nativeGetMobiSageID() {
		return 10;
	}

	@Implementation
	public static int nativeGetDaoYouDaoID() {
		return 11;
	}

	@Implementation
	public static int nativeGetLanJingKeID() {
		return 12;
	}

	@Implementation
	public static int nativeGetChuKongID() {
		return 13;
	}

	@Implementation
	public static int nativeGetGuomobID() {
		return 14;
	}

	@Implementation
	public static int nativeGetDomobID() {
		return 15;
	}

	@Implementation
	public static int nativeGetBeiDuoID() {
		return 16;
	}

	@Implementation
	public static int nativeGetBaiLingID() {
		return 17;
	}

	@Implementation
	public static int nativeGetYiSouID() {
		return 18;
	}

	@Implementation
	public static int nativeGetAiMengID() {
		return 19;
	}

	@Implementation
	public static int nativeGetJuKuID() {
		return 20;
	}

	@Implementation
	public static int nativeGetWeiQianID() {
		return 21;
	}

	@Implementation
	public static int nativeGetKuGuoID() {
		return 22;
	}

	@Implementation
	public static int nativeGetMobile7ID() {
		return 23;
	}

	@Implementation
	public static int nativeGetDianRuID() {
		return 24;
	}

	@Implementation
	public static int nativeDurationForPopup() {
		return 3;
	}

	@Implementation
	public static void offerGotTotalPoint(int offerID, int amount) {
		NativeCalls.record("offerGotTotalPoint", offerID, amount);
	}

	@Implementation
	public static void offerGotEarnPoint(int offerID, int amount) {
		NativeCalls.record("offerGotEarnPoint", offerID, amount);
	}

	@Implementation
	public static void openRecommendOffer() {
		NativeCalls.record("openRecommendOffer");
	}
}
