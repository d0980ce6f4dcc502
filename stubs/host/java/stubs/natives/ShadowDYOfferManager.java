/*
 * Every getter returns a constant, so a key never changes between calls or tests;
 * offerGotEarnPoint keeps no total and only hands key and points to NativeCalls.record.
 */
package stubs.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.game.dy.support.offer.DYOfferManager;

/**
 * The game's native side of DYOfferManager: a distinct key per offer provider (101 to 115 in the
 * order DYOfferManager declares them) and the earned points it is told.
 */
@Implements(DYOfferManager.class)
public class ShadowDYOfferManager {

	@Implementation
	public static int nativeGetDianJinID() {
		return 101;
	}

	@Implementation
	public static int nativeGetYouMiID() {
		return 102;
	}

	@Implementation
	public static int nativeGetJuZiID() {
		return 103;
	}

	@Implementation
	public static int nativeGetQuMiID() {
		return 104;
	}

	@Implementation
	public static int nativeGetWapsID() {
		return 105;
	}

	@Implementation
	public static int nativeGetRenRenID() {
		return 106;
	}

	@Implementation
	public static int nativeGetDianLeID() {
		return 107;
	}

	@Implementation
	public static int nativeGetImmobID() {
		return 108;
	}

	@Implementation
	public static int nativeGetMiDiID() {
		return 109;
	}

	@Implementation
	public static int nativeGetMobiSageID() {
		return 110;
	}

	@Implementation
	public static int nativeGetDaoYouDaoID() {
		return 111;
	}

	@Implementation
	public static int nativeGetDomobID() {
		return 112;
	}

	@Implementation
	public static int nativeGetTapjoyID() {
		return 113;
	}

	@Implementation
	public static int nativeGet4399ID() {
		return 114;
	}

	@Implementation
	public static int nativeGetDouJinID() {
		return 115;
	}

	@Implementation
	protected static void offerGotEarnPoint(int key, int points) {
		NativeCalls.record("offerGotEarnPoint", key, points);
	}
}
