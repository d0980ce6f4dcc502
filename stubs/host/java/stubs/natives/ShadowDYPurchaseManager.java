/*
 * nativeGetAliPayInfo builds its text from the fixed name and price; the float 6 joins as
 * "total_fee=6.0". Order ids share one static counter across channels, so key 201 then key 202
 * gives "DY201-1" then "DY202-2". nativeCheckOrderId only checks the "DY<key>-" prefix and is
 * false for null.
 */
package stubs.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.game.dy.support.purchase.DYPurchaseManager;

/**
 * The game's native side of DYPurchaseManager: a distinct key per channel (201 to 213 in the order
 * DYPurchaseManager declares them), the product on sale, the order ids it hands out, and the
 * will-pay/success/fail reports it is told.
 */
@Implements(DYPurchaseManager.class)
public class ShadowDYPurchaseManager {

	private static int orders;

	@Implementation
	public static int nativeGetAlixPayChannelKey() {
		return 201;
	}

	@Implementation
	public static int nativeGetMMPayChannelKey() {
		return 202;
	}

	@Implementation
	public static int nativeGetMMYouXiJiDiChannelKey() {
		return 203;
	}

	@Implementation
	public static int nativeGetEGameChannelKey() {
		return 204;
	}

	@Implementation
	public static int nativeGetUPayChannelKey() {
		return 205;
	}

	@Implementation
	public static int nativeGetOWanChannelKey() {
		return 206;
	}

	@Implementation
	public static int nativeGetWeiYunChannelKey() {
		return 207;
	}

	@Implementation
	public static int nativeGetGooglePayChannelKey() {
		return 208;
	}

	@Implementation
	public static int nativeGetWeiMiChannelKey() {
		return 209;
	}

	@Implementation
	public static int nativeGetDongYouChannelKey() {
		return 210;
	}

	@Implementation
	public static int nativeGetDongYouSMSChannelKey() {
		return 211;
	}

	@Implementation
	public static int nativeGetDongYouTelecomChannelKey() {
		return 212;
	}

	@Implementation
	public static int nativeGetYouMiChannelKey() {
		return 213;
	}

	@Implementation
	public static String nativeGetAliPayInfo() {
		return "subject=" + nativeGetProductName() + "&total_fee=" + nativeGetTotalProductPrice();
	}

	@Implementation
	public static float nativeGetTotalProductPrice() {
		return 6;
	}

	@Implementation
	public static String nativeGetProductName() {
		return "元宝";
	}

	@Implementation
	public static String nativeGetProductDesc() {
		return "60个元宝";
	}

	@Implementation
	public static synchronized String nativeRequestOrderId(int channelKey) {
		return "DY" + channelKey + "-" + (++orders);
	}

	@Implementation
	public static boolean nativeCheckOrderId(String orderId, int channelKey) {
		return orderId != null && orderId.startsWith("DY" + channelKey + "-");
	}

	@Implementation
	public static String nativeChangePurchaseIdentify(int channelKey) {
		return String.valueOf(channelKey);
	}

	@Implementation
	public static void nativeWillPayProduct(String orderId, int channelKey) {
		NativeCalls.record("nativeWillPayProduct", orderId, channelKey);
	}

	@Implementation
	public static void nativeDidPayProductSuccess(String orderId, int channelKey) {
		NativeCalls.record("nativeDidPayProductSuccess", orderId, channelKey);
	}

	@Implementation
	public static void nativeDidPayProductFail(String orderId, int channelKey, String errorInfo) {
		NativeCalls.record("nativeDidPayProductFail", orderId, channelKey, errorInfo);
	}
}
