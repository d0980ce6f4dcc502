/*
 * product() looks for the row whose first cell equals the id as text, so any id but 1, 2 or 3
 * gives null and the getters answer 0 or "". The channel code getters join a prefix and the id, so
 * id 2 gives "mm_2" and id 4 gives "". nativeGetMMID ignores goodGroup, and the three reports only
 * record their arguments.
 */
package stubs.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.prisalio.android.sanguokill.payment.purchase.PurchaseManager;

/**
 * The game's native side of PurchaseManager: each channel key is its own bit (1 << 0 to 1 << 15 in
 * the order PurchaseManager declares them), a small product table, a product code per channel for
 * each product, and the prepare/success/fail reports it is told.
 */
@Implements(PurchaseManager.class)
public class ShadowPurchaseManager {

	/** id: name, price, description */
	private static final String[][] PRODUCTS = {
		{"1", "元宝", "6", "60个元宝"},
		{"2", "武将礼包", "12", "三名武将"},
		{"3", "月卡", "30", "每天领取元宝"},
	};

	static String[] product(int productID) {
		for (String[] product : PRODUCTS) {
			if (product[0].equals(String.valueOf(productID))) {
				return product;
			}
		}
		return null;
	}

	@Implementation
	public static float nativeGetProductPrice(int productID) {
		return product(productID) == null ? 0 : Float.parseFloat(product(productID)[2]);
	}

	@Implementation
	public static String nativeGetProductName(int productID) {
		return product(productID) == null ? "" : product(productID)[1];
	}

	@Implementation
	public static String nativeGetProductDesc(int productID) {
		return product(productID) == null ? "" : product(productID)[3];
	}

	@Implementation
	public static int nativeGetAlixPayChannelKey() {
		return 1 << 0;
	}

	@Implementation
	public static int nativeGetNduoPayChannelKey() {
		return 1 << 1;
	}

	@Implementation
	public static int nativeGetUPayChannelKey() {
		return 1 << 2;
	}

	@Implementation
	public static int nativeGetAppchinaPayChannelKey() {
		return 1 << 3;
	}

	@Implementation
	public static int nativeGetGfanPayChannelKey() {
		return 1 << 4;
	}

	@Implementation
	public static int nativeGetMMPayChannelKey() {
		return 1 << 5;
	}

	@Implementation
	public static int nativeGetWPayChannelKey() {
		return 1 << 6;
	}

	@Implementation
	public static int nativeGetUniPayChannelKey() {
		return 1 << 7;
	}

	@Implementation
	public static int nativeGetMobile360ChannelKey() {
		return 1 << 8;
	}

	@Implementation
	public static int nativeGetDuoKuChannelKey() {
		return 1 << 9;
	}

	@Implementation
	public static int nativeGetDangLeChannelKey() {
		return 1 << 10;
	}

	@Implementation
	public static int nativeGetXiaoMiChannelKey() {
		return 1 << 11;
	}

	@Implementation
	public static int nativeGetXiaoCongPayChannelKey() {
		return 1 << 12;
	}

	@Implementation
	public static int nativeGetYuWanMMChannelKey() {
		return 1 << 13;
	}

	@Implementation
	public static int nativeGetYuWanDianXinChannelKey() {
		return 1 << 14;
	}

	@Implementation
	public static int nativeGetMMYouXiJiDiChannelKey() {
		return 1 << 15;
	}

	@Implementation
	public static String nativeGetMMID(int productID, int goodGroup) {
		return product(productID) == null ? "" : "mm_" + productID;
	}

	@Implementation
	public static String nativeGetMMYouXiJiDiID(int productID) {
		return product(productID) == null ? "" : "mmjd_" + productID;
	}

	@Implementation
	public static String nativeGetUniPayID(int productID) {
		return product(productID) == null ? "" : "unipay_" + productID;
	}

	@Implementation
	public static String nativeGetWPayID(int productID) {
		return product(productID) == null ? "" : "wpay_" + productID;
	}

	@Implementation
	public static String nativeGetXiaoMiID(int productID) {
		return product(productID) == null ? "" : "xiaomi_" + productID;
	}

	@Implementation
	public static String nativeGetDianXinID(int productID) {
		return product(productID) == null ? "" : "dianxin_" + productID;
	}

	@Implementation
	public static void nativePreparePay(String orderNo, int productID, int channel, int nums) {
		NativeCalls.record("nativePreparePay", orderNo, productID, channel, nums);
	}

	@Implementation
	public static void nativePaySuccess(String orderNo, int productID, int channel, int nums) {
		NativeCalls.record("nativePaySuccess", orderNo, productID, channel, nums);
	}

	@Implementation
	public static void nativePayFail(String orderNo, int productID, int channel, int nums, String msg,
			boolean autoReturn) {
		NativeCalls.record("nativePayFail", orderNo, productID, channel, nums, msg, autoReturn);
	}
}
