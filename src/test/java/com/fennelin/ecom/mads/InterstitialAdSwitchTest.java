/*
 * Robolectric tests for the interstitial switch: loading by publisher id, showing in a popup
 * window, clicks, dismissal and failures, plus one adapter test. setUp starts the local server and
 * a fresh activity, and listener callbacks are recorded as strings in heard. Each test waits on
 * the main looper until the expected callback or server request appears. Per the assertions,
 * publisher ids ending 2001, 2002, 2009 and 2019 yield a configured ad, no ad, a bid-API ad and a
 * refused bid.
 */
package com.fennelin.ecom.mads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.fennelin.ecom.mads.adapters.InterstitialAdImpl;
import com.fennelin.ecom.mads.service.DownloadService;
import com.fennelin.ecom.mads.util.SDKUtils;

import stubs.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdSwitchTest {

	/**
	 * Callbacks in order as receive, fail, click, dismiss and show. Tests often read the last
	 * entry to check the newest event.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<>();

	private Activity activity;

	/** Whether the app loads its next ad from the dismiss callback. */
	private boolean reloadOnDismiss;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Registers a listener that records each callback and starts loading at once. When
	 * reloadOnDismiss is set, onAdDismiss starts the next load from inside the callback.
	 */
	private InterstitialAdSwitch load(String publisherId) {
		InterstitialAdSwitch ad = new InterstitialAdSwitch(activity, InterstitialAd.AdSize.SIZE_300x250, publisherId);
		ad.setInterstitialAdSwitchListener(new InterstitialAdSwitchListener() {
			public void onReceiveAd() { heard.add("receive"); }
			public void onFailedToReceiveAd() { heard.add("fail"); }
			public void onClick() { heard.add("click"); }
			public void onAdDismiss() {
				heard.add("dismiss");
				if (reloadOnDismiss) ad.loadAd();
			}
			public void onShowAd() { heard.add("show"); }
		});
		ad.loadAd();
		return ad;
	}

	/** Shows the loaded ad and finishes loading its first page, as the web view would. */
	private AdWebView show(InterstitialAdSwitch ad) throws Exception {
		ad.showAd(activity);
		assertTrue(ad.isShowing());
		// Takes the latest popup the application shadow saw, opened by the showAd call just above.
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		// Waits because the web view may not be inside the popup yet when showAd returns.
		assertTrue(until(() -> !AdViews.find(popup.getContentView(), AdWebView.class).isEmpty()));
		AdWebView page = AdViews.find(popup.getContentView(), AdWebView.class).get(0);
		shadowOf(page).getWebViewClient().onPageFinished(page, null);
		return page;
	}

	@Test
	public void loadsTheConfiguredFennelinAdShowsItInThePopupAndReportsEachEvent() throws Exception {
		InterstitialAdSwitch ad = load("1001_2001");
		assertTrue(until(() -> heard.contains("receive")));
		// The config is fetched by publisher id before the ad itself is requested with the split
		// ids.
		assertTrue(LocalServer.waitFor("GET /fennelin/config?pid=1001_2001"));
		assertTrue(LocalServer.waitFor("GET /fennelin/ad?muid=1001&mmid=2001&sty=6&cfgv=3&ideaid=11"));
		// isAdReady is true only after receive was heard.
		assertTrue(ad.isAdReady());

		AdWebView page = show(ad);
		assertEquals("show", heard.get(heard.size() - 1));
		assertTrue(LocalServer.waitFor("GET /fennelin/stats?ev=show&ration=1&sty=6&pid=1001_2001"));

		// the ad's link is charged, reported as a click and downloads its app
		String link = AdViews.link(page);
		// Handing the page's href to the client acts as a tap on the ad.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
		assertEquals("click", heard.get(heard.size() - 1));
		assertTrue(LocalServer.waitFor("GET /fennelin/click?id=11&part=2", "&view=2&muid=1001&mmid=2001"));
		assertTrue(LocalServer.waitFor("GET /fennelin/stats?ev=click&ration=1&sty=6"));
		// The click also starts the download service; the next started service intent must carry
		// its add action.
		Intent download = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(DownloadService.ACTION_ADD_TO_DOWNLOAD, download.getAction());

		// Turned on just before dismiss, so the dismiss callback itself loads a new ad.
		reloadOnDismiss = true;
		assertTrue(ad.dismiss());
		assertFalse(ad.isShowing());
		assertEquals("dismiss", heard.get(heard.size() - 1));
		// Passes only when a receive arrives after the dismiss, proving that loading from inside
		// the callback works.
		assertTrue(until(() -> heard.lastIndexOf("receive") > heard.indexOf("dismiss")));
	}

	@Test
	public void aPublisherWithoutAdsFailsAndAMalformedIdIsRefused() throws Exception {
		load("1001_2002");
		assertTrue(until(() -> heard.contains("fail")));
		// A failed load must never also report receive.
		assertFalse(heard.contains("receive"));
		try {
			// The constructor must throw IllegalArgumentException for this id; reaching fail()
			// means it was accepted.
			new InterstitialAdSwitch(activity, InterstitialAd.AdSize.SIZE_300x250, "YOUR_YISOU_PUBLISHER_ID");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void showsTheAdsThatTheBidServerAnswersForABidApiConfig() throws Exception {
		InterstitialAdSwitch ad = load("1001_2009");
		assertTrue(until(() -> heard.contains("receive")));
		AdWebView page = show(ad);
		// The page HTML must carry the bid server's text for slot 9001.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Bid ad INTERSTITIAL 9001"));
		assertEquals("show", heard.get(heard.size() - 1));
		assertTrue(LocalServer.waitFor("GET /fennelin/stats?ev=show&ration=9&sty=6&pid=1001_2009"));

		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AdViews.link(page));
		assertEquals("click", heard.get(heard.size() - 1));
		// Clicks on a bid-API ad go to the bid server's click path with app and slot ids.
		assertTrue(LocalServer.waitFor("GET /bdapi/click?app=3001&slot=9001&view=2&muid=1001&mmid=2009"));
		// dismiss returns true while the ad is showing, and the dismiss callback follows the
		// click.
		assertTrue(ad.dismiss());
		assertEquals("dismiss", heard.get(heard.size() - 1));
	}

	@Test
	public void aStoppedBidLoadDoesNotHoldUpTheNextOne() throws Exception {
		// The adapter is used without the switch here, after setting the SDK utility context and
		// filling the bean by hand.
		SDKUtils.setContext(activity);
		RandomInterstitialAdBean bean = new RandomInterstitialAdBean();
		bean.setPublisherId("1001_2009");
		bean.setKey("3001");
		bean.setAdExtra("9001");
		InterstitialAdImpl ad = new InterstitialAdImpl(activity, bean);
		// Stop, load, stop, load: the last load must still finish, so isReady eventually turns
		// true.
		ad.stopLoading();
		ad.loadAd();
		ad.stopLoading();
		ad.loadAd();
		assertTrue(until(ad::isReady));
	}

	@Test
	public void aBidRequestThatTheServerRefusesFails() throws Exception {
		load("1001_2019");
		// The refused bid ends in the fail callback, never in receive.
		assertTrue(until(() -> heard.contains("fail")));
		assertFalse(heard.contains("receive"));
		// The refused bid is also reported as a failure event for ration 9.
		assertTrue(LocalServer.waitFor("GET /fennelin/stats?ev=failure&ration=9&sty=6&pid=1001_2019"));
	}
}
