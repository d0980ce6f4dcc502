package com.prisalio.android.sanguokill.payment.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.prisalio.android.sanguokill.SanGuoKillActivity;

import stubs.AppHost;
import stubs.natives.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class OfferManagerTest {

	private SanGuoKillActivity activity;

	@Before
	public void setUp() throws Exception {
		NativeCalls.calls.clear();
		activity = AppHost.launch(new Intent(Intent.ACTION_MAIN), true).get();
	}

	/**
	 * What a request shows at once: the activity it starts, "dialog" or "popup" for a new dialog or
	 * popup window, or null for nothing (yet).
	 */
	private String shows(Runnable request) {
		int dialogs = ShadowDialog.getShownDialogs().size();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		request.run();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
		if (started != null) {
			return started.getComponent().getClassName();
		} else if (ShadowDialog.getShownDialogs().size() > dialogs) {
			return "dialog";
		}
		return shadowOf(activity.getApplication()).getLatestPopupWindow() != popup ? "popup" : null;
	}

	/** Repeats the request until it shows something (an ad that is still loading shows nothing). */
	private String opened(Runnable request) throws Exception {
		String[] shown = new String[1];
		until(() -> (shown[0] = shows(request)) != null);
		return shown[0];
	}

	@Test
	public void eachProviderReportsItsPointsAndSpendsThem() throws Exception {
		int[] providers = {OfferManager.nativeGetQuMiID(), OfferManager.nativeGetYouMiID(),
				OfferManager.nativeGetWapsID(), OfferManager.nativeGetDianLeID(), OfferManager.nativeGetChuKongID(),
				OfferManager.nativeGetBeiDuoID(), OfferManager.nativeGetYiSouID(), OfferManager.nativeGetDianRuID()};
		NativeCalls.calls.clear();
		for (int id : providers) {
			OfferManager.fetchPoints(id);
		}
		for (int id : providers) {
			assertTrue("offer " + id, until(() -> !NativeCalls.named("offerGotTotalPoint(" + id + ", ").isEmpty()));
		}

		int youMi = OfferManager.nativeGetYouMiID();
		String total = NativeCalls.named("offerGotTotalPoint(" + youMi + ", ").get(0);
		int balance = Integer.parseInt(total.substring(total.indexOf(", ") + 2, total.length() - 1));
		OfferManager.spendPoints(youMi, 10);
		assertTrue(until(() -> NativeCalls.named("offerGotTotalPoint(" + youMi + ", ").size() == 2));
		assertEquals("offerGotTotalPoint(" + youMi + ", " + (balance - 10) + ")",
				NativeCalls.named("offerGotTotalPoint(" + youMi + ", ").get(1));

		// BaiLing's wall awards points through its listener
		BaiLingOfferHandle.getInstance().awardPoints(5);
		assertEquals("[offerGotEarnPoint(" + OfferManager.nativeGetBaiLingID() + ", 5)]",
				NativeCalls.named("offerGotEarnPoint").toString());
	}

	@Test
	public void eachWallOpens() throws Exception {
		Map<Integer, String> walls = new LinkedHashMap<>();
		walls.put(OfferManager.nativeGetQuMiID(), "com.rentenix.sanguokill.hd.MiApiActivity");
		walls.put(OfferManager.nativeGetYouMiID(), "dialog");
		walls.put(OfferManager.nativeGetWapsID(), "com.rentenix.sanguokill.hd.AppConnect$OffersActivity");
		walls.put(OfferManager.nativeGetDianLeID(), "dialog");
		walls.put(OfferManager.nativeGetChuKongID(), "dialog");
		walls.put(OfferManager.nativeGetBeiDuoID(), "dialog");
		walls.put(OfferManager.nativeGetBaiLingID(), "offers.wall.OffersActivity");
		walls.put(OfferManager.nativeGetYiSouID(), "y.s.d.y.OfferWallActivity");
		walls.put(OfferManager.nativeGetDianRuID(), "com.rentenix.sanguokill.hd.DRActivity");
		List<String> shown = new ArrayList<>();
		for (int id : walls.keySet()) {
			shown.add(opened(() -> OfferManager.openOffer(id)));
		}
		assertEquals(new ArrayList<>(walls.values()), shown);
	}

	@Test
	public void eachPopupLoadsAndShows() throws Exception {
		Map<Integer, String> popups = new LinkedHashMap<>();
		for (int id : new int[] {OfferManager.nativeGetAdViewID(), OfferManager.nativeGetYouMiID(),
				OfferManager.nativeGetQuMiID(), OfferManager.nativeGetWapsID(), OfferManager.nativeGetChuKongID(),
				OfferManager.nativeGetDaoYouDaoID(), OfferManager.nativeGetBaiLingID(), OfferManager.nativeGetJuKuID(),
				OfferManager.nativeGetKuGuoID()}) {
			popups.put(id, "dialog");
		}
		popups.put(OfferManager.nativeGetYiSouID(), "popup");
		for (int id : popups.keySet()) {
			OfferManager.loadOffer(id);
		}
		for (Map.Entry<Integer, String> popup : popups.entrySet()) {
			assertEquals("offer " + popup.getKey(), popup.getValue(), opened(() -> OfferManager.openPopupOffer(popup.getKey())));
		}
	}

	@Test
	public void theWaitingDialogClosesAfterNativesDuration() throws Exception {
		OfferManager.showWaitingDialog();
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting instanceof ProgressDialog && waiting.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(!waiting.isShowing());
	}
}
