/*
 * Robolectric tests for the rotating banner layout and the bid-API banner, run against a local
 * server. Each test attaches the view to a fresh activity and waits on the main looper until the
 * expected banner HTML is loaded. It then checks the requests the server received and the listener
 * events in order. Clicks are simulated by handing the link from the banner HTML to the web view
 * client, and timing by advancing the main looper clock.
 */
package com.fennelin.ecom.mads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fennelin.ecom.mads.adapters.BdApiAdView;

import stubs.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdSwitchLayoutTest.LoadingWebView.class)
public class AdSwitchLayoutTest {

	/** Every page that a web view is given finishes loading, as on a device. */
	@Implements(WebView.class)
	public static class LoadingWebView extends ShadowWebView {
		@Implementation
		@Override
		protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
			performSuccessfulPageLoadClientCallbacks();
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		}
	}

	/**
	 * Events from the AdSwitchListener in arrival order, stored as the strings receive, click and
	 * show.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<>();

	private static AdWebView banner(AdSwitchLayout layout) {
		List<AdWebView> shown = AdViews.find(layout, AdWebView.class);
		// Null unless exactly one AdWebView is found, so shows() stays false while none or several
		// are attached.
		return shown.size() == 1 ? shown.get(0) : null;
	}

	private static boolean shows(AdSwitchLayout layout, String text) {
		AdWebView banner = banner(layout);
		// Matches against the HTML passed in the last loadDataWithBaseURL call on that web view.
		return banner != null && shadowOf(banner).getLastLoadDataWithBaseURL().data.contains(text);
	}

	/**
	 * Publisher ids are number pairs: "1001_2001" shows up in ad requests as muid=1001&mmid=2001.
	 * Setting the layout as content attaches it to the activity window.
	 */
	private AdSwitchLayout show(String publisherId) throws Exception {
		LocalServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdSwitchLayout layout = new AdSwitchLayout(activity, publisherId);
		layout.setAdSwitchListener(new AdSwitchListener() {
			public void onReceiveAd() { heard.add("receive"); }
			public void onClick() { heard.add("click"); }
			public void onShowAd() { heard.add("show"); }
		});
		activity.setContentView(layout);
		return layout;
	}

	@Test
	public void rotatesTheConfiguredBannersAndRollsOverOneWithoutAnAd() throws Exception {
		AdSwitchLayout layout = show("1001_2001");

		// the server has no ad 20 for the first ration, so the layout rolls over to ad 21
		assertTrue(until(() -> shows(layout, "Banner A")));
		// The ad request for idea 20 is made first; only after it fails is the failure stat
		// reported and ad 21 shown.
		assertTrue(LocalServer.waitFor("GET /fennelin/ad?muid=1001&mmid=2001&sty=2&cfgv=3&ideaid=20"));
		assertTrue(LocalServer.waitFor("GET /fennelin/stats?ev=failure&ration=1&sty=2&pid="));
		assertTrue(LocalServer.waitFor("GET /fennelin/stats?ev=show&ration=1&sty=2&pid="));
		// Receive precedes show, and nothing else is heard before the click.
		assertEquals("[receive, show]", heard.toString());

		AdWebView banner = banner(layout);
		// Passing the banner's own href to shouldOverrideUrlLoading acts as a tap on the ad.
		shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, AdViews.link(banner));
		// Index 2 because receive and show were heard first.
		assertEquals("click", heard.get(2));
		assertTrue(LocalServer.waitFor("GET /fennelin/click?id=21&part=1", "&view=2&muid=1001&mmid=2001"));
		assertTrue(LocalServer.waitFor("GET /fennelin/stats?ev=click&ration=1&sty=2&pid="));

		// after the config's interval of 30 s the next banner takes its place
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// Banner B only appears once the clock has moved past the interval.
		assertTrue(until(() -> shows(layout, "Banner B")));
	}

	@Test
	public void showsTheBannerThatTheBidServerAnswersForABidApiRation() throws Exception {
		AdSwitchLayout layout = show("1001_2009");
		// The banner HTML must carry the bid server's text for slot 9002.
		assertTrue(until(() -> shows(layout, "Bid ad BANNER 9002")));
		assertTrue(LocalServer.waitFor("GET /fennelin/stats?ev=show&ration=9&sty=2&pid=1001_2009"));
		assertEquals("[receive, show]", heard.toString());

		AdWebView banner = banner(layout);
		shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, AdViews.link(banner));
		assertEquals("click", heard.get(2));
		// A bid-API click goes to the bid server's click path with app and slot ids, not to the ad
		// server.
		assertTrue(LocalServer.waitFor("GET /bdapi/click?app=3001&slot=9002&view=2&muid=1001&mmid=2009"));
		assertTrue(LocalServer.waitFor("GET /fennelin/stats?ev=click&ration=9&sty=2&pid=1001_2009"));
	}

	private static long bids() {
		// Counts the bid POSTs the local server has logged so far.
		return LocalServer.requests.stream().filter(r -> r.startsWith("POST /bdapi/bid")).count();
	}

	@Test
	public void aBidApiBannerThatFailsTriesAgainAfterItsInterval() throws Exception {
		LocalServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Builds the bid-API banner on its own from a ration JSON with id 9, key, slot id and
		// publisher id, without the layout.
		BdApiAdView banner = new BdApiAdView(activity, new AdRation(new JSONObject()
				.put("id", 9).put("key", "3999").put("adslotId", "9002").put("publisherId", "1001_2009")));
		activity.setContentView(banner);
		// Stopping before any load has started must be harmless.
		banner.stopLoading();
		// a stopped load does not hold up the next one, which the server refuses
		banner.loadAd();
		banner.stopLoading();
		banner.loadAd();
		// GONE shows that the refused bid was handled as a failure.
		assertTrue(until(() -> banner.getVisibility() == View.GONE));
		// Snapshot of the bid count, so the check after 30 s looks only for new bids.
		long tried = bids();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// A fresh bid after the idle period shows the banner retries on its own interval.
		assertTrue(until(() -> bids() > tried));
	}
}
