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
		PointsManager.getInstance(activity).sligcsd(balances::add);
	}

	private static ViewGroup content(Dialog dialog) {
		return (ViewGroup) dialog.findViewById(android.R.id.content);
	}

	@Test
	public void wallShowsTheServersPage() {
		OfferWall.getInstance(activity).sligssd();
		WebView page = (WebView) content(ShadowDialog.getLatestDialog()).getChildAt(0);
		assertEquals(LocalServer.base() + "/lorravik/wall?app_id=YOUR_YOUMI_APP_ID", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void balanceComesFromTheServerAndASpendLowersIt() throws Exception {
		PointsManager points = PointsManager.getInstance(activity);
		OfferWall.getInstance(activity).slifjsd();
		assertTrue(until(() -> balances.size() == 1));
		int start = balances.get(0);
		assertEquals(start, points.sligbsd());

		points.sligwsd(30);
		assertTrue(until(() -> balances.size() == 2));
		assertEquals(start - 30, (int) balances.get(1));
		assertEquals(start - 30, points.sligbsd());
	}

	@Test
	public void spotLoadsShowsReportsOpensItsLinkAndBackClosesIt() throws Exception {
		SpotListener listener = new SpotListener() {
			public void slibssd() { heard.add("failed"); }
			public void slibtsd() { heard.add("shown"); }
			public void slibusd() { heard.add("closed"); }
		};
		SpotManager spot = SpotManager.sliaysd(activity);
		spot.slidisd(activity, listener);
		assertEquals("failed", heard.get(0));

		spot.slibmsd();
		// shows as soon as the ad and its image have loaded
		assertTrue(until(() -> { spot.slidisd(activity, listener); return heard.contains("shown"); }));
		assertTrue(LocalServer.waitFor("/lorravik/report", "event=spot_show", "id=s1"));
		assertTrue(spot.sliaisd());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(heard.contains("closed"));
		assertFalse(spot.sliaisd());

		spot.slidisd(activity, listener);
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
		PointsManager.getInstance(activity).refresh();
		assertTrue(until(() -> balances.size() == 1));

		// the first call finds no video yet and fetches one; it plays once it is there
		assertTrue(until(() -> { video.slidjsd(activity, listener); return ShadowDialog.getLatestDialog() != null; }));
		assertEquals("failed", heard.get(0));
		VideoView view = (VideoView) content(ShadowDialog.getLatestDialog()).getChildAt(0);
		assertEquals(LocalServer.base() + "/files/o2o.mp4", shadowOf(view).getVideoPath());
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertTrue(heard.contains("complete"));
		assertTrue(LocalServer.waitFor("event=video_complete", "id=v1"));
		assertTrue(until(() -> balances.size() == 2));
		assertEquals(balances.get(0) + 20, (int) balances.get(1));
	}

	@Test
	public void imageCacheLoadsItsUrlsAndReadsSettings() {
		ImageCache.primaryUrl = LocalServer.base() + "/files/ad.png";
		assertNotNull(ImageCache.loadPrimaryBitmap());
		assertNull(ImageCache.loadDefaultBitmap());
		assertEquals("", ImageCache.getCachedC());
	}
}
