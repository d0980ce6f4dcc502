/*
 * Checks OfferManager against the provider IDs that native supplies: point queries and spends,
 * offer walls and popup ads. Providers answer asynchronously through offerGotTotalPoint and
 * offerGotEarnPoint, and walls or popups may still be loading when asked for. For that reason
 * opened repeats a request and names what appeared, whether a started activity, a new dialog or a
 * new popup window. Each test launches a fresh activity with an empty call log.
 */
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
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fennelin.ecom.mads.AdSession;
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
	 * What a request shows: the activity it starts, or "dialog" or "popup" for a new dialog or popup
	 * window. An ad that is still loading shows nothing, so the request is repeated every 300 ms for up
	 * to 10 s; once something shows, what the repeats still bring is let settle.
	 */
	private String opened(Runnable request) throws Exception {
		// 33 attempts of six 50 ms polls are about 9.9 s, the 10 s limit of the comment above.
		for (int attempt = 0; attempt < 33; attempt++) {
			// The latest dialog and popup are taken before the request, so only ones that appear
			// afterwards count.
			Dialog dialog = ShadowDialog.getLatestDialog();
			PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
			request.run();
			for (int i = 0; i < 6; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
				// A started activity is preferred over a new dialog, and a dialog over a popup.
				String shown = started != null ? started.getComponent().getClassName()
						: ShadowDialog.getLatestDialog() != dialog ? "dialog"
						: shadowOf(activity.getApplication()).getLatestPopupWindow() != popup ? "popup" : null;
				if (shown != null) {
					// Ten rounds of idling and 50 ms sleeps give about 500 ms for late effects of
					// earlier repeats to land here.
					for (int settle = 0; settle < 10; settle++) {
						shadowOf(Looper.getMainLooper()).idle();
						Thread.sleep(50);
					}
					// Activities started by repeats are dropped, so the next call of opened does
					// not mistake them for its own.
					shadowOf(activity.getApplication()).clearNextStartedActivities();
					return shown;
				}
				Thread.sleep(50);
			}
		}
		return null;
	}

	@Test
	public void eachProviderReportsItsPointsAndSpendsThem() throws Exception {
		int[] providers = {OfferManager.nativeGetQuMiID(), OfferManager.nativeGetYouMiID(),
				OfferManager.nativeGetWapsID(), OfferManager.nativeGetDianLeID(), OfferManager.nativeGetChuKongID(),
				OfferManager.nativeGetBeiDuoID(), OfferManager.nativeGetYiSouID(), OfferManager.nativeGetDianRuID()};
		int youMi = OfferManager.nativeGetYouMiID();
		// YouMi reports its balance once at start; let that come before counting
		assertTrue(until(() -> !NativeCalls.named("offerGotTotalPoint(" + youMi + ", ").isEmpty()));
		// The call log is cleared after the start-up report, so each report counted below comes
		// from fetchPoints.
		NativeCalls.calls.clear();
		for (int id : providers) {
			OfferManager.fetchPoints(id);
		}
		for (int id : providers) {
			assertTrue("offer " + id, until(() -> !NativeCalls.named("offerGotTotalPoint(" + id + ", ").isEmpty()));
		}

		String total = NativeCalls.named("offerGotTotalPoint(" + youMi + ", ").get(0);
		// The balance is the text between ", " and the closing parenthesis, so a call ending ",
		// 120)" gives 120.
		int balance = Integer.parseInt(total.substring(total.indexOf(", ") + 2, total.length() - 1));
		OfferManager.spendPoints(youMi, 10);
		// Spending 10 must lead to a fresh total that is exactly 10 lower, for example 110 after
		// 120.
		assertTrue(until(() -> NativeCalls.calls.contains("offerGotTotalPoint(" + youMi + ", " + (balance - 10) + ")")));

		// BaiLing's wall awards points through its listener
		BaiLingOfferHandle.getInstance().awardPoints(5);
		int baiLing = OfferManager.nativeGetBaiLingID();
		// Awarding 5 must produce exactly one earn call for that provider.
		assertEquals("[offerGotEarnPoint(" + baiLing + ", 5)]",
				NativeCalls.named("offerGotEarnPoint(" + baiLing + ", ").toString());
	}

	@Test
	public void eachWallOpens() throws Exception {
		Map<Integer, String> walls = new LinkedHashMap<>();
		walls.put(OfferManager.nativeGetQuMiID(), "com.rentenix.sanguokill.hd.MiApiActivity");
		// "dialog" means this wall opens as a dialog over the game instead of starting an
		// activity.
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
		// The provider from nativeGetYiSouID alone is expected to show as a popup window.
		popups.put(OfferManager.nativeGetYiSouID(), "popup");
		// Every ad is asked to load before any is opened, so they load side by side.
		for (int id : popups.keySet()) {
			OfferManager.loadOffer(id);
		}
		for (Map.Entry<Integer, String> popup : popups.entrySet()) {
			assertEquals("offer " + popup.getKey(), popup.getValue(), opened(() -> OfferManager.openPopupOffer(popup.getKey())));
		}
	}

	@Test
	public void closingTheYiSouPopupLoadsTheNext() throws Exception {
		int yiSou = OfferManager.nativeGetYiSouID();
		OfferManager.loadOffer(yiSou);
		assertEquals("popup", opened(() -> OfferManager.openPopupOffer(yiSou)));
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		ViewGroup layout = (ViewGroup) popup.getContentView();
		// Holding AdSession's lock keeps the load thread from setting the next adapter during the
		// click, as under load.
		synchronized (AdSession.class) {
			// The last child of the popup's layout is the one clicked to close it.
			layout.getChildAt(layout.getChildCount() - 1).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Opening again must show another popup, which needs the next ad to have loaded after the
		// close.
		assertEquals("popup", opened(() -> OfferManager.openPopupOffer(yiSou)));
	}

	@Test
	public void theWaitingDialogClosesAfterNativesDuration() throws Exception {
		OfferManager.showWaitingDialog();
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting instanceof ProgressDialog && waiting.isShowing());
		// idleFor advances the main looper's clock by three seconds, running every delayed task
		// due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(!waiting.isShowing());
	}
}
