/*
 * Walks purchases through PurchaseManager from native's openPayForChannel call to the
 * nativePaySuccess or nativePayFail report. A channel mask with one bit goes straight to a confirm
 * dialog, while a mask with several bits first brings up a list of channel buttons. BillingService
 * and MiCommplatform keep static paid and signed-in flags, which tearDown resets.
 * BillingService.orders records each order made, and LocalServer records the requests sent to it.
 */
package com.prisalio.android.sanguokill.payment.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import billing.BillingService;

import com.alipay.pay.PartnerConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import stubs.AppHost;
import stubs.LocalServer;
import stubs.natives.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {

	@Before
	public void setUp() throws Exception {
		NativeCalls.calls.clear();
		AppHost.launch(new Intent(Intent.ACTION_MAIN), true);
	}

	@After
	public void tearDown() {
		// The flags are static and would otherwise carry into the next test.
		BillingService.setPaid(false);
		MiCommplatform.setSignedIn(false);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the purchase as native would and says yes to the confirm dialog. */
	private static AlertDialog confirm(int channels, int product, int nums) {
		PurchaseManager.openPayForChannel(channels, product, nums);
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void yes(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The order number of the one prepared payment, checked against its result. */
	private static String result(String name) throws Exception {
		assertTrue(until(() -> !NativeCalls.named(name).isEmpty()));
		List<String> prepared = NativeCalls.named("nativePreparePay(");
		assertEquals(1, prepared.size());
		// The order number is the first comma-separated field of the nativePreparePay arguments.
		String order = prepared.get(0).substring("nativePreparePay(".length()).split(",")[0];
		// The result must name the same order that was prepared.
		assertTrue(NativeCalls.named(name).get(0).startsWith(name + "(" + order + ", "));
		return NativeCalls.named(name).get(0);
	}

	@Test
	public void oneChannelAsksToConfirmAndEndsUnpaid() throws Exception {
		int mm = PurchaseManager.nativeGetMMPayChannelKey();
		AlertDialog dialog = confirm(mm, 1, 2);
		// Product 1 bought twice totals 12.0, which the message shows.
		assertEquals("是否购买元宝2份，总计12.0元", shadowOf(dialog).getMessage().toString());
		yes(dialog);
		// The result also carries the product, channel, count, reason and a trailing true.
		assertTrue(result("nativePayFail").endsWith(", 1, " + mm + ", 2, 未支付, true)"));
		String order = BillingService.orders().get(BillingService.orders().size() - 1);
		// Orders are recorded as channel, name, total and "x" with the count.
		assertTrue(order, order.startsWith("mm ") && order.endsWith(" 元宝 12.0 x2"));
	}

	@Test
	public void paidBillingEndsInSuccess() throws Exception {
		BillingService.setPaid(true);
		int upay = PurchaseManager.nativeGetUPayChannelKey();
		yes(confirm(upay, 3, 1));
		assertTrue(result("nativePaySuccess").endsWith(", 3, " + upay + ", 1)"));
		assertTrue(NativeCalls.named("nativePayFail").isEmpty());
	}

	@Test
	public void severalChannelsShowTheChannelListAndPayOnThePickedOne() throws Exception {
		int mm = PurchaseManager.nativeGetMMPayChannelKey();
		int xiaomi = PurchaseManager.nativeGetXiaoMiChannelKey();
		// Three channel keys are combined with bitwise OR into one mask.
		PurchaseManager.openPayForChannel(mm | xiaomi | PurchaseManager.nativeGetMobile360ChannelKey(), 2, 1);
		idle();
		ViewGroup list = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, list.getChildCount());
		// The buttons come in a fixed order that differs from the order in which the mask was
		// built.
		assertEquals("话费支付", ((Button) list.getChildAt(0)).getText().toString());
		assertEquals("360支付", ((Button) list.getChildAt(1)).getText().toString());
		assertEquals("小米支付", ((Button) list.getChildAt(2)).getText().toString());

		list.getChildAt(0).performClick();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否购买武将礼包1份，总计12.0元", shadowOf(dialog).getMessage().toString());
		yes(dialog);
		assertTrue(result("nativePayFail").contains(", 2, " + mm + ", 1, "));
	}

	@Test
	public void xiaomiPayLogsInFirstThenEndsUnpaid() throws Exception {
		int xiaomi = PurchaseManager.nativeGetXiaoMiChannelKey();
		yes(confirm(xiaomi, 1, 1));
		// not signed in: the login fails and no order is made
		assertTrue(until(() -> !NativeCalls.named("nativePayFail").isEmpty()));
		// The order field is empty and the last argument false, since no order was made.
		assertEquals("nativePayFail(, 1, " + xiaomi + ", 1, 登录失败, false)", NativeCalls.named("nativePayFail").get(0));

		NativeCalls.calls.clear();
		MiCommplatform.setSignedIn(true);
		yes(confirm(xiaomi, 1, 1));
		assertTrue(result("nativePayFail").endsWith(", 1, " + xiaomi + ", 1, 支付失败, true)"));
	}

	@Test
	public void alipayFetchesItsKeysFromThePaymentServerBeforePaying() throws Exception {
		int alipay = PurchaseManager.nativeGetAlixPayChannelKey();
		yes(confirm(alipay, 1, 1));
		// waitFor checks the request line and a fragment of the request body.
		assertTrue(LocalServer.waitFor("POST /sanguokill/alipay/getRsaKey.action", " 1&0&100"));
		assertTrue(result("nativePayFail").endsWith(", 1, " + alipay + ", 1, 未支付, true)"));
		// The keys fetched from the server end up in PartnerConfig's static fields.
		assertEquals("2088000000000001", PartnerConfig.PARTNER);
		assertEquals("PRIVATE-KEY-100", PartnerConfig.RSA_PRIVATE);
		assertTrue(BillingService.orders().get(BillingService.orders().size() - 1).startsWith("alipay "));
	}
}
