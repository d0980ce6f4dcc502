/*
 * Robolectric tests drive the AppConnect singleton and DRActivity against a LocalServer that is
 * started before each test, and check the URLs the walls load, the points fetched and spent, and
 * the pop ad dialog. Listener callbacks are written as short strings into one thread-safe list,
 * which the tests poll with until while background requests finish. Each test creates the instance
 * with getInstance(app id, channel, context) before it uses the one-argument getInstance.
 */
package com.rentenix.sanguokill.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import stubs.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AppConnectTest {

	/**
	 * Callbacks may arrive off the main thread, hence CopyOnWriteArrayList; entries are plain text
	 * that the assertions search for.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<>();

	/**
	 * Records a balance as the total followed by the currency the server names, which gives the
	 * "100 金币" and "70 金币" entries that the points test waits for.
	 */
	private final UpdatePointsNotifier notifier = new UpdatePointsNotifier() {
		public void getUpdatePoints(String currency, int total) { heard.add(total + " " + currency); }
		public void getUpdatePointsFailed(String error) { heard.add("failed"); }
	};

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Takes the first child of the activity's content frame as its WebView; the cast throws if the
	 * wall puts any other view first.
	 */
	private WebView webView(Activity wall) {
		return (WebView) ((android.view.ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void wapsWallOpensOnTheServersPageAndClosingItTellsTheListener() throws Exception {
		AppConnect.getInstance("waps-wall", "home", activity);
		AppConnect.getInstance(activity).setOffersCloseListener(new OffersCloseListener() {
			public void onOffersClose() { heard.add("closed"); }
		});
		AppConnect.getInstance(activity).showOffers(activity);
		// showOffers only records the intent, because Robolectric does not launch activities, so
		// the test builds OffersActivity from that intent itself.
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		ActivityController<AppConnect.OffersActivity> wall = Robolectric.buildActivity(AppConnect.OffersActivity.class, intent).setup();
		// The query carries app id, channel and package name in this order; a different order or a
		// missing parameter fails the comparison.
		assertEquals(LocalServer.base() + "/api/sdk/waps/wall?app_id=waps-wall&channel=home&package=" + activity.getPackageName(),
				shadowOf(webView(wall.get())).getLastLoadedUrl());
		// Destroying the wall is what fires onOffersClose, so heard holds nothing before this
		// line.
		wall.destroy();
		assertEquals("[closed]", heard.toString());
	}

	@Test
	public void wapsPointsComeFromTheServerAndSpendingLowersThem() throws Exception {
		AppConnect waps = AppConnect.getInstance("waps-points", "home", activity);
		waps.getPoints(notifier);
		// getPoints answers asynchronously, so the list is polled; the server starts this app at
		// 100.
		assertTrue(until(() -> heard.contains("100 金币")));
		waps.spendPoints(30);
		// spendPoints has no callback, so the test waits until the server has logged the spend;
		// otherwise the next getPoints could still read 100 instead of 100 - 30 = 70.
		assertTrue(LocalServer.waitFor("/api/sdk/waps/spend?app_id=waps-points", "points=30"));
		waps.getPoints(notifier);
		assertTrue(until(() -> heard.contains("70 金币")));

		// After close, the one-argument getInstance finds no instance and returns null.
		waps.close();
		assertNull(AppConnect.getInstance(activity));
	}

	@Test
	public void wapsPopAdShowsOnceLoadedAndATapOpensTheAd() throws Exception {
		AppConnect waps = AppConnect.getInstance("waps-pop", "home", activity);
		// Nothing has been loaded before initPopAd, so showPopAd opens no dialog.
		waps.showPopAd(activity);
		assertNull(ShadowDialog.getLatestDialog());

		waps.initPopAd(activity);
		assertTrue(LocalServer.waitFor("/api/sdk/waps/pop?app_id=waps-pop"));
		Dialog[] pop = new Dialog[1];
		// The pop image arrives in the background after the request, so showPopAd is retried until
		// a dialog exists; the one-element array carries that dialog out of the lambda.
		assertTrue(until(() -> {
			waps.showPopAd(activity);
			return (pop[0] = ShadowDialog.getLatestDialog()) != null;
		}));
		ImageView image = (ImageView) ((android.view.ViewGroup) pop[0].findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(image.getDrawable() != null);
		image.performClick();
		// A tap on the image starts an intent whose data is the ad's apk URL on the local server.
		assertEquals(LocalServer.base() + "/files/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void dianRuWallOpensOnTheServersPageOfItsType() throws Exception {
		// The type extra selects the wall and reappears as type=1 in the loaded URL.
		Intent intent = new Intent(activity, DRActivity.class).putExtra("type", 1);
		DRActivity wall = Robolectric.buildActivity(DRActivity.class, intent).setup().get();
		String url = shadowOf(webView(wall)).getLastLoadedUrl();
		assertEquals(LocalServer.base() + "/api/sdk/dianru/wall?type=1&package=" + activity.getPackageName(), url);
		// Fetching the same URL directly confirms that the server answers it with a page that
		// contains Offer501.
		assertTrue(Bsce.connectToURL(url, "").contains("Offer501"));
	}
}
