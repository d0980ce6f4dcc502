/*
 * Tests the DY support modules as SanGuoKillActivity starts them through AppHost. The tests call
 * the modules' static entry points the way native code would and read what reaches native from
 * NativeCalls.calls, which records one string per call, waiting with until. Offer keys,
 * one-channel and several-channel payments, and WeChat open and share are covered. The purchase
 * tests read the BillingService stub's order log, and the WeChat tests read the list of requests
 * the WXAPIFactory stub sent. Both stubs keep static switches, paid and installed, that tearDown
 * turns off after each test.
 */
package com.game.dy.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import billing.BillingService;
import com.game.dy.support.offer.DYOfferManager;
import com.game.dy.support.purchase.DYPurchaseDialog;
import com.game.dy.support.purchase.DYPurchaseManager;
import com.game.dy.support.sns.DYWeixinHandle;
import com.game.dy.support.sns.WXEntryActivity;
import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.sanguokill.hd.mi.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import stubs.AppHost;
import stubs.natives.NativeCalls;

/** The DY modules as SanGuoKillActivity starts them, driven by the calls native makes (keys: ShadowDY*). */
@RunWith(RobolectricTestRunner.class)
public class DYSupportTest {

	private SanGuoKillActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = AppHost.launch(new Intent(Intent.ACTION_MAIN), true).get();
		// Clearing the activities started during launch means getNextStartedActivity later returns
		// only what each test caused.
		shadowOf(activity.getApplication()).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		// Both switches are static, so they would otherwise carry over into the next test.
		BillingService.setPaid(false);
		WXAPIFactory.setInstalled(false);
	}

	private static void awaitCall(String call) throws InterruptedException {
		// The awaited call is the assertion message, so a timeout names the call that never came.
		assertTrue(call, until(() -> NativeCalls.calls.contains(call)));
	}

	/** A key reaches its handle (DianLe 107, YouMi 102 here) and the points it reports reach native. */
	@Test
	public void offerKeysRouteToTheirHandlesAndPointsReachNative() throws Exception {
		// Key 107 is a common offer and not a popup one; 111 is the reverse.
		assertTrue(DYOfferManager.isSupportCommonOffer(107));
		assertFalse(DYOfferManager.isSupportPopupOffer(107));
		assertTrue(DYOfferManager.isSupportPopupOffer(111));
		assertFalse(DYOfferManager.isSupportCommonOffer(111));
		assertFalse(DYOfferManager.isSupportCommonOffer(101)); // DianJin: not integrated
		// With 4321 points stored under "dianle_points", a fetch reports 4321, and spending 321
		// reports 4000.
		activity.getSharedPreferences("dianle_points", 0).edit().putInt("points", 4321).commit();
		DYOfferManager.fetchOfferPoints(107);
		awaitCall("offerGotEarnPoint(107, 4321)");
		DYOfferManager.spendOfferPoints(107, 321);
		awaitCall("offerGotEarnPoint(107, 4000)");

		// YouMi (102) shares its SDK with the game's handle (2): a new balance reaches both
		assertTrue(until(() -> !NativeCalls.named("offerGotTotalPoint(2, ").isEmpty()));
		String total = NativeCalls.named("offerGotTotalPoint(2, ").get(0);
		// For "offerGotTotalPoint(2, 500)", the text from after ", " up to the closing bracket is
		// "500". Spending 40 must then report 460 under both 102 and 2.
		int balance = Integer.parseInt(total.substring(total.indexOf(", ") + 2, total.length() - 1));
		DYOfferManager.spendOfferPoints(102, 40);
		awaitCall("offerGotEarnPoint(102, " + (balance - 40) + ")");
		awaitCall("offerGotTotalPoint(2, " + (balance - 40) + ")");
	}

	/** Waits for native's report on an order of the channel (keys are paid once a run) and gives the order id. */
	private static String reported(String name, int key) throws InterruptedException {
		// Order ids start with "DY", then the key, then a dash, for example "DY201-".
		String prefix = name + "(DY" + key + "-";
		assertTrue(prefix, until(() -> !NativeCalls.named(prefix).isEmpty()));
		String call = NativeCalls.named(prefix).get(0);
		// The id runs from just after the opening bracket up to the first comma.
		return call.substring(name.length() + 1, call.indexOf(','));
	}

	/** One channel: it pays at once; unpaid billing ends in fail, a test-set paid one in success. */
	@Test
	public void oneChannelPaysAtOnceAndReportsTheOutcome() throws Exception {
		// A single channel opens no dialog. With billing unpaid, native hears the will-pay call
		// and then the fail call with the stub's reason string.
		DYPurchaseManager.openPayForChannel(new int[] {201});
		String order = reported("nativeDidPayProductFail", 201);
		assertTrue(NativeCalls.calls.containsAll(Arrays.asList("nativeWillPayProduct(" + order + ", 201)",
				"nativeDidPayProductFail(" + order + ", 201, 未支付)")));
		// The stub logs the channel name, the order id, and then the product, price and count.
		assertTrue(BillingService.orders().contains("alipay " + order + " 元宝 6.0 x1"));

		// Once billing is marked paid, key 202 ends in success and is logged under "mm".
		BillingService.setPaid(true);
		DYPurchaseManager.openPayForChannel(new int[] {202});
		order = reported("nativeDidPayProductSuccess", 202);
		assertTrue(BillingService.orders().contains("mm " + order + " 元宝 6.0 x1"));
	}

	/** Several channels: the channel dialog lists them and a button pays on its channel. */
	@Test
	public void severalChannelsShowTheChannelDialog() throws Exception {
		DYPurchaseManager.openPayForChannel(new int[] {201, 205, 999});
		assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof DYPurchaseDialog));
		DYPurchaseDialog dialog = (DYPurchaseDialog) ShadowDialog.getLatestDialog();
		ListAdapter buttons = ((ListView) dialog.findViewById(R.id.list)).getAdapter();
		// Of the three keys only two get a button, so 999 has none.
		assertEquals(2, buttons.getCount());
		for (int i = 0; i < buttons.getCount(); i++) {
			Button button = (Button) buttons.getView(i, null, null);
			if (button.getText().equals("话费支付")) {
				button.performClick();
			}
		}
		// Clicking a channel button closes the dialog, and the order is paid and reported under
		// key 205, logged as "upay".
		assertFalse(dialog.isShowing());
		String order = reported("nativeDidPayProductFail", 205);
		assertTrue(BillingService.orders().contains("upay " + order + " 元宝 6.0 x1"));
	}

	/** Text and web page go out on the scene picked in the choice dialog; WeChat's reply reaches native. */
	@Test
	public void weixinSharesSendRequestsAndTheReplyReachesNative() throws Exception {
		WXAPIFactory.setInstalled(true);
		List<BaseReq> sent = WXAPIFactory.requests();
		// Reading from index before skips requests left in the stub's list by earlier tests.
		int before = sent.size();
		DYWeixinHandle.shareText("三国杀");
		choose(DialogInterface.BUTTON_NEGATIVE);
		// The negative button sent the text on scene 0; in the web page share below, the positive
		// button gives scene 1.
		SendMessageToWX.Req text = (SendMessageToWX.Req) sent.get(before);
		assertEquals("三国杀", ((WXTextObject) text.message.mediaObject).text);
		assertEquals(0, text.scene);
		Intent reply = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(),
				activity.getPackageManager().resolveActivity(reply, 0).activityInfo.targetActivity);
		int replies = NativeCalls.named("onResponse(0").size();
		// Creating that activity from the reply passes WeChat's response on, so exactly one more
		// onResponse(0 call appears.
		Robolectric.buildActivity(WXEntryActivity.class, reply).create();
		assertEquals(replies + 1, NativeCalls.named("onResponse(0").size());

		DYWeixinHandle.shareWebpage("三国杀", "来玩", image("thumb.png", 640), "http://example.com/sgk");
		choose(DialogInterface.BUTTON_POSITIVE);
		SendMessageToWX.Req page = (SendMessageToWX.Req) sent.get(before + 1);
		assertEquals("http://example.com/sgk", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
		assertEquals(1, page.scene);
		// The 640-pixel image yields non-empty thumbnail data on the request.
		assertTrue(page.message.thumbData.length > 0);
	}

	/** Open and media: WeChat opens; the media image, not the thumbnail, is written to the app's folder and handed to its timeline screen. */
	@Test
	public void weixinOpensAndMediaShareHandsTheImageToTheTimeline() throws Exception {
		WXAPIFactory.setInstalled(true);
		DYWeixinHandle.openWXApp();
		// openWXApp starts an intent aimed at the com.tencent.mm package.
		assertEquals("com.tencent.mm", shadowOf(activity.getApplication()).getNextStartedActivity().getPackage());
		DYWeixinHandle.shareMedia("三国杀", "来玩", image("media.png", 640), image("thumb.png", 100));
		choose(DialogInterface.BUTTON_POSITIVE);
		Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// A width of 640 shows that the file handed over is the media image and not the 100-pixel
		// thumbnail.
		assertEquals(640, BitmapFactory.decodeFile(image.getPath()).getWidth());
	}

	private static void choose(int which) throws InterruptedException {
		// The check waits for an AlertDialog that is actually showing, not just one that has been
		// created.
		assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing()));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		until(() -> true);
	}

	private String image(String name, int width) throws Exception {
		File file = new File(activity.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The image is width by 480 pixels; PNG is lossless, so the quality value of 100 has
			// no effect.
			Bitmap.createBitmap(width, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}
}
