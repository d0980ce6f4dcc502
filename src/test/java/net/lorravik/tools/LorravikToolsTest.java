/*
 * Robolectric tests of the tools that AdClient initialises, run against LocalServer: the offer
 * wall dialog, the points balance kept by PointsManager, spot ads from SpotManager, video ads from
 * VideoAdManager, and the static ImageCache. setUp initialises AdClient with an app id and secret,
 * then registers balances::add as a PointsManager listener. Each balance update appends one entry,
 * so the tests count entries to know when a points request has come back. Other callbacks go into
 * heard as short strings.
 */
package net.lorravik.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import net.lorravik.tools.cache.ImageCache;
import net.lorravik.tools.os.OfferWall;
import net.lorravik.tools.os.PointsManager;
import net.lorravik.tools.st.SpotListener;
import net.lorravik.tools.st.SpotManager;
import net.lorravik.tools.video.VideoListener;
import net.lorravik.tools.video.VideoAdManager;
import stubs.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LorravikToolsTest {

	private final List<String> heard = new CopyOnWriteArrayList<>();

	private final List<Integer> balances = new CopyOnWriteArrayList<>();

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdClient.getInstance(activity).init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", false);
		// Every balance the manager reports is appended here, so the list size counts the finished
		// updates.
		PointsManager.getInstance(activity).addListener(balances::add);
	}

	/**
	 * A dialog's content frame, whose first child is the ad view in each test here.
	 */
	private static ViewGroup content(Dialog dialog) {
		return (ViewGroup) dialog.findViewById(android.R.id.content);
	}

	@Test
	public void wallShowsTheServersPage() {
		OfferWall.getInstance(activity).show();
		WebView page = (WebView) content(ShadowDialog.getLatestDialog()).getChildAt(0);
		// The wall URL carries the app id that was given to init.
		assertEquals(LocalServer.base() + "/lorravik/wall?app_id=YOUR_YOUMI_APP_ID", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void balanceComesFromTheServerAndASpendLowersIt() throws Exception {
		PointsManager points = PointsManager.getInstance(activity);
		// onAppLaunch fetches the balance; the first update is the starting value, whatever the
		// server holds.
		OfferWall.getInstance(activity).onAppLaunch();
		assertTrue(until(() -> balances.size() == 1));
		int start = balances.get(0);
		assertEquals(start, points.getBalance());

		// Spending 30 produces a second update of start - 30, and getBalance agrees with it.
		points.spendPoints(30);
		assertTrue(until(() -> balances.size() == 2));
		assertEquals(start - 30, (int) balances.get(1));
		assertEquals(start - 30, points.getBalance());
	}

	@Test
	public void spotLoadsShowsReportsOpensItsLinkAndBackClosesIt() throws Exception {
		SpotListener listener = new SpotListener() {
			public void onSpotShowFailed() { heard.add("failed"); }
			public void onSpotShown() { heard.add("shown"); }
			public void onSpotClosed() { heard.add("closed"); }
		};
		SpotManager spot = SpotManager.getInstance(activity);
		spot.showSpot(activity, listener);
		// Before loadSpot nothing is loaded, so showSpot reports failure at once.
		assertEquals("failed", heard.get(0));

		spot.loadSpot();
		// shows as soon as the ad and its image have loaded
		assertTrue(until(() -> { spot.showSpot(activity, listener); return heard.contains("shown"); }));
		assertTrue(LocalServer.waitFor("/lorravik/report", "event=spot_show", "id=s1"));
		// onBackPressed returns true and closes the spot while one is shown; the close callback
		// arrives after idling, and once nothing is shown it returns false.
		assertTrue(spot.onBackPressed());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(heard.contains("closed"));
		assertFalse(spot.onBackPressed());

		spot.showSpot(activity, listener);
		((ViewGroup) content(ShadowDialog.getLatestDialog()).getChildAt(0)).getChildAt(0).performClick();
		Intent link = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("http://www.example.com/spot", link.getDataString());
		assertTrue(LocalServer.waitFor("event=spot_click", "id=s1"));
	}

	@Test
	public void videoPlaysToTheEndTellsItsListenerAndEarnsPoints() throws Exception {
		VideoListener listener = new VideoListener() {
			public void onVideoPlayComplete() { heard.add("complete"); }
			public void onVideoPlayFail() { heard.add("failed"); }
		};
		VideoAdManager video = VideoAdManager.getInstance(activity);
		// Refreshing first means the balance before the video is in place, so the award for
		// completion arrives as the second update.
		PointsManager.getInstance(activity).refresh();
		assertTrue(until(() -> balances.size() == 1));

		// the first call finds no video yet and fetches one; it plays once it is there
		assertTrue(until(() -> { video.playVideo(activity, listener); return ShadowDialog.getLatestDialog() != null; }));
		// The first playVideo call, made before any video was fetched, reported a failure.
		assertEquals("failed", heard.get(0));
		VideoView view = (VideoView) content(ShadowDialog.getLatestDialog()).getChildAt(0);
		assertEquals(LocalServer.base() + "/files/o2o.mp4", shadowOf(view).getVideoPath());
		// Calling the completion listener directly stands for the end of playback.
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertTrue(heard.contains("complete"));
		assertTrue(LocalServer.waitFor("event=video_complete", "id=v1"));
		assertTrue(until(() -> balances.size() == 2));
		// Completing the video earns 20 points on top of the balance before it.
		assertEquals(balances.get(0) + 20, (int) balances.get(1));
	}

	@Test
	public void imageCacheLoadsItsUrlsAndReadsSettings() {
		// primaryUrl is static, so setting it decides where loadPrimaryBitmap fetches from; the
		// local ad.png decodes to a bitmap, while loadDefaultBitmap returns null here.
		ImageCache.primaryUrl = LocalServer.base() + "/files/ad.png";
		assertNotNull(ImageCache.loadPrimaryBitmap());
		assertNull(ImageCache.loadDefaultBitmap());
		assertEquals("", ImageCache.getCachedC());
	}
}
