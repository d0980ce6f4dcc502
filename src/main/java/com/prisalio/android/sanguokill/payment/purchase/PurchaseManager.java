/*
 * Gathers the payment channels offered for a product and sends the choice on to a handler. init
 * must run first, because it creates the handler and the shared purchaseInfos list and calls the
 * static init of several channel handles. openPayForChannel rebuilds the list from a channel bit
 * mask and posts PURCHASE_PRODUCT when exactly one channel matched, and SHOW_DIALOG otherwise.
 * showPurchaseDialog and getPurchaseHandle then read entries from that list, and native methods
 * supply prices, names, channel keys and per-SDK product codes.
 */
package com.prisalio.android.sanguokill.payment.purchase;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.prisalio.android.sanguokill.SanGuoKillActivity;

import java.util.ArrayList;

/**
 * 支付管理，初始化支付系统
 * 
 *
 */
public class PurchaseManager {
	/**
	 * Created in init; openPayForChannel posts to it, so calling openPayForChannel before init
	 * throws NullPointerException.
	 */
	private static Handler handler; 
	
	/**
	 * Message codes posted by openPayForChannel: PURCHASE_PRODUCT for exactly one matched channel,
	 * SHOW_DIALOG for zero or several.
	 */
	private static final int PURCHASE_PRODUCT = 2067;
	private static final int SHOW_DIALOG = 2068;

	/**
	 * Static and shared: each openPayForChannel call clears and refills it, and showPurchaseDialog
	 * reads whatever the last call left.
	 */
	static ArrayList<PurchaseInfo> purchaseInfos;
	public static void init() {
		handler = new PurchaseHandler();
		purchaseInfos = new ArrayList<PurchaseInfo>();
		
		// Static init is called for these handle classes only; the Alipay, Nduo, Appchina, Gfan,
		// WPay and XiaoCong handles get none here.
		UPayPurchaseHandle.init();
		MMPurchaseHandle.init();
		Mobile360PurchaseHandle.init();
		DuoKuPurchaseHandle.init();
		DangLePurchaseHandle.init();
		XiaoMiPurchaseHandle.init();
		DianXinPurchaseHandle.init();
		MMYouXiJiDiPurchaseHandle.init();
		UniPayPurchaseHandle.init();
	}
	
	/**
	 * Treats channelIDs as a bit mask. Mask 6 (binary 110) matches key 2 and key 4 but not key 1.
	 * A key of 0 never matches, and a key with several bits matches if any one of them is set.
	 */
	private static final boolean matchChannelID(int channelIDs, int target) {
		return (channelIDs&target) != 0;
	}
	
	/**
	 * Compares the channel with each native key in the order written and builds the first matching
	 * handle, so if two keys were equal the earlier branch wins. The MM and YuWanMM keys both
	 * yield an MMPurchaseHandle. A channel that matches none returns null.
	 */
	static final PurchaseHandle getPurchaseHandle(PurchaseInfo purchaseInfo) {
		PurchaseHandle handle = null;
		int channelID = purchaseInfo.getChannel();
		if(channelID == nativeGetAlixPayChannelKey())
			handle = new AlixpayPruchaseHandle(purchaseInfo);
		else if(channelID == nativeGetNduoPayChannelKey())
			handle = new NduoPruchaseHandle(purchaseInfo);
		else if(channelID == nativeGetUPayChannelKey())
			handle = new UPayPurchaseHandle(purchaseInfo);
		else if(channelID == nativeGetAppchinaPayChannelKey())
			handle = new AppchinaPurchaseHandle(purchaseInfo);
		else if(channelID == nativeGetGfanPayChannelKey())
			handle = new GfanPurchaseHandle(purchaseInfo);
		else if(channelID == nativeGetMMPayChannelKey())
			handle = new MMPurchaseHandle(purchaseInfo);
		else if(channelID == nativeGetWPayChannelKey())
			handle = new WPayPurchaseHandle(purchaseInfo);
		else if(channelID == nativeGetMobile360ChannelKey())
			handle = new Mobile360PurchaseHandle(purchaseInfo);
		else if(channelID == nativeGetDuoKuChannelKey())
			handle = new DuoKuPurchaseHandle(purchaseInfo);
		else if(channelID == nativeGetDangLeChannelKey())
			handle = new DangLePurchaseHandle(purchaseInfo);
		else if(channelID == nativeGetXiaoMiChannelKey())
			handle = new XiaoMiPurchaseHandle(purchaseInfo);
		else if(channelID == nativeGetYuWanMMChannelKey())
			handle = new MMPurchaseHandle(purchaseInfo);
		else if(channelID == nativeGetYuWanDianXinChannelKey())
			handle = new DianXinPurchaseHandle(purchaseInfo);
		else if(channelID == nativeGetMMYouXiJiDiChannelKey())
			handle = new MMYouXiJiDiPurchaseHandle(purchaseInfo);
		else if(channelID == nativeGetUniPayChannelKey())
			handle = new UniPayPurchaseHandle(purchaseInfo);
		else if(channelID == nativeGetXiaoCongPayChannelKey())
			handle = new XiaoCongPayPurchaseHandle(purchaseInfo);
		return handle;
	}
	
	public static final void openPayForChannel(int channelIDs, int productID, int nums) {
		// Clearing first keeps entries from an earlier call out of this offer.
		purchaseInfos.clear();
		float unitPrice = nativeGetProductPrice(productID);
		// The total is unit price times quantity in float, so 6.0 × 3 gives 18.0. Every
		// PurchaseInfo added below carries this same total.
		float price = unitPrice * nums;
		String productName = nativeGetProductName(productID);
		
		// Each key is fetched from native code once and used both for the mask test and as the
		// channel stored in its PurchaseInfo.
		int alixPayChannelKey = nativeGetAlixPayChannelKey();
		int nduoPayChannelKey = nativeGetNduoPayChannelKey();
		int uPayChannelKey = nativeGetUPayChannelKey();
		int appchinaPayChannelKey = nativeGetAppchinaPayChannelKey();
		int gfanPayChannelKey = nativeGetGfanPayChannelKey();
		int mMPayChannelKey = nativeGetMMPayChannelKey();
		int wPayChannelKey = nativeGetWPayChannelKey();
		int mobile360ChannelKey = nativeGetMobile360ChannelKey();
		int duoKuChannelKey = nativeGetDuoKuChannelKey();
		int dangLeChannelKey = nativeGetDangLeChannelKey();
		int xiaoMiChannelKey = nativeGetXiaoMiChannelKey();
		int yuWanMMChannelKey = nativeGetYuWanMMChannelKey();
		int yuWanDianXinChannelKey = nativeGetYuWanDianXinChannelKey();
		int mMYouXiJiDiChannelKey = nativeGetMMYouXiJiDiChannelKey();
		int uniPayChannelKey = nativeGetUniPayChannelKey();
		int xiaoCongChannelKey = nativeGetXiaoCongPayChannelKey();

		// The tests run in this fixed order, so the list, and the order the dialog adds channels,
		// follows it. Several channels pass the same display label.
		if(matchChannelID(channelIDs, alixPayChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(alixPayChannelKey, productID, nums, price, "支付宝", productName);
			purchaseInfos.add(purchaseInfo);
		}
		if(matchChannelID(channelIDs, nduoPayChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(nduoPayChannelKey, productID, nums, price, "话费点卡", productName);
			purchaseInfos.add(purchaseInfo);
		}
		if(matchChannelID(channelIDs, uPayChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(uPayChannelKey, productID, nums, price, "话费支付", productName);
			purchaseInfos.add(purchaseInfo);
		}
		if(matchChannelID(channelIDs, appchinaPayChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(appchinaPayChannelKey, productID, nums, price, "话费点卡", productName);
			purchaseInfos.add(purchaseInfo);
		}
		if(matchChannelID(channelIDs, gfanPayChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(gfanPayChannelKey, productID, nums, price, "话费支付", productName);
			purchaseInfos.add(purchaseInfo);
		}
		if(matchChannelID(channelIDs, mMPayChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(mMPayChannelKey, productID, nums, price, "话费支付", productName);
			purchaseInfos.add(purchaseInfo);
		}
		if(matchChannelID(channelIDs, wPayChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(wPayChannelKey, productID, nums, price, "话费支付", productName);
			purchaseInfos.add(purchaseInfo);
		}
		if(matchChannelID(channelIDs, mobile360ChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(mobile360ChannelKey, productID, nums, price, "360支付", productName);
			purchaseInfos.add(purchaseInfo);
		}
		if(matchChannelID(channelIDs, duoKuChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(duoKuChannelKey, productID, nums, price, "多酷支付", productName);
			purchaseInfos.add(purchaseInfo);
		}
		if(matchChannelID(channelIDs, dangLeChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(dangLeChannelKey, productID, nums, price, "话费点卡", productName);
			purchaseInfos.add(purchaseInfo);
		}
		if(matchChannelID(channelIDs, xiaoMiChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(xiaoMiChannelKey, productID, nums, price, "小米支付", productName);
			purchaseInfos.add(purchaseInfo);
		}
		if(matchChannelID(channelIDs, yuWanMMChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(yuWanMMChannelKey, productID, nums, price, "话费支付", productName);
			purchaseInfos.add(purchaseInfo);
		}
		if(matchChannelID(channelIDs, yuWanDianXinChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(yuWanDianXinChannelKey, productID, nums, price, "话费支付", productName);
			purchaseInfos.add(purchaseInfo);
		}
		if(matchChannelID(channelIDs, mMYouXiJiDiChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(mMYouXiJiDiChannelKey, productID, nums, price, "话费支付", productName);
			purchaseInfos.add(purchaseInfo);
		}
		if(matchChannelID(channelIDs, uniPayChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(uniPayChannelKey, productID, nums, price, "话费支付", productName);
			purchaseInfos.add(purchaseInfo);
		}
		if(matchChannelID(channelIDs, xiaoCongChannelKey)) {
			PurchaseInfo purchaseInfo = new PurchaseInfo(xiaoCongChannelKey, productID, nums, price, "小葱支付", productName);
			purchaseInfos.add(purchaseInfo);
		}

		Message msg = new Message();
		// Zero matches also send SHOW_DIALOG, and the dialog is then built from an empty list.
		if(purchaseInfos.size() == 1)
			msg.what = PURCHASE_PRODUCT;
		else
			msg.what = SHOW_DIALOG;
		handler.sendMessage(msg);
	}

	
	/**
	 * Builds a new dialog each call and adds the entries left by the last openPayForChannel call
	 * in list order; an empty list adds no channels.
	 */
	public static final void showPurchaseDialog() {
		PurchaseDialog purchaseDialog = new PurchaseDialog();
		purchaseDialog.initChannels();
		for(int i = 0; i < purchaseInfos.size(); i++)
			purchaseDialog.addChannel(purchaseInfos.get(i));
		purchaseDialog.show();
	} 
	
	/**
	 * Asks the user to confirm before paying. The total is recomputed from the native unit price
	 * times the quantity rather than read from the PurchaseInfo. Only the positive button gets
	 * ConfirmPayListener; the negative button has no listener and just closes the dialog.
	 */
	public static final void notifyPayDialog(final PurchaseInfo purchaseInfo) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(SanGuoKillActivity.getInstance());
		dialog.setTitle("提示");
		String productName = nativeGetProductName(purchaseInfo.getProductID());
		int prodcutNum = purchaseInfo.getNums();
		float price = nativeGetProductPrice(purchaseInfo.getProductID())*prodcutNum;
		// Name, count and total are joined with no separators, and the float total prints with a
		// decimal, so 2 units at 3.0 shows a total of 6.0.
		String msg = "是否购买" + productName + prodcutNum + "份，总计" + price + "元";
		dialog.setMessage(msg);
		dialog.setNegativeButton("否", null);
		dialog.setPositiveButton("是", new ConfirmPayListener(purchaseInfo));
		dialog.create().show();
	}

	public static native void nativePreparePay(String orderNo, int duodianProductID, int channel, int nums) ;

	public static native void nativePaySuccess(String orderNo, int duodianProductID, int channel, int nums);
	
	public static native void nativePayFail(String orderNo, int duodianProductID, int channel, int nums, String msg, boolean autoReturn);
	
	public static native float nativeGetProductPrice(int productID);
	
	public static native String nativeGetProductName(int productID);
	
	public static native String nativeGetProductDesc(int productID);
	
	/**
	 * Channel keys come from native code and serve as bit flags in matchChannelID, so keys need
	 * distinct bits for a mask to select channels independently.
	 */
	public static native int nativeGetAlixPayChannelKey();
	
	public static native int nativeGetNduoPayChannelKey();
	
	public static native int nativeGetUPayChannelKey();
	
	public static native int nativeGetAppchinaPayChannelKey();
	
	public static native int nativeGetGfanPayChannelKey();
	
	public static native int nativeGetMMPayChannelKey();
	
	public static native int nativeGetWPayChannelKey();
	public static native int nativeGetUniPayChannelKey();
	
	public static native int nativeGetMobile360ChannelKey();
	
	public static native int nativeGetDuoKuChannelKey();
	
	public static native int nativeGetDangLeChannelKey();
	
	public static native int nativeGetXiaoMiChannelKey();
	
	public static native int nativeGetXiaoCongPayChannelKey();
	
	public static native int nativeGetYuWanMMChannelKey();
	
	public static native int nativeGetYuWanDianXinChannelKey();
	
	public static native int nativeGetMMYouXiJiDiChannelKey();
	
	/**
	 * These map the game's product id to an SDK's own product code; XiaoMiPurchaseHandle treats a
	 * null or empty nativeGetXiaoMiID result as no code and stops.
	 */
	public static native String nativeGetMMID(int duoDianProductID, int goodGroup);
	
	public static native String nativeGetMMYouXiJiDiID(int duoDianProductID);

	public static native String nativeGetUniPayID(int duoDianProductID);
	
	public static native String nativeGetWPayID(int duoDianProductID);
	
	public static native String nativeGetXiaoMiID(int duoDianProductID);
	
	public static native String nativeGetDianXinID(int duoDianProductID);
	
}
