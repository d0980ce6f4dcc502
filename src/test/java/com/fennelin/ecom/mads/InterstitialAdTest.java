/*
 * Robolectric tests that load an InterstitialAd against the local stub server and check what its
 * listener hears and which views it shows. Each test goes through load, which records every
 * listener callback as one word in heard and returns once the first word arrives, so tests read
 * the callbacks in order by index. The full-screen test builds AdActivity from the intent that
 * show starts, and the popup test finds the ViewPager inside the PopupWindow. Both then step the
 * main looper's clock to time what the ad does. LocalServer must be started before each test,
 * which setUp does.
 */
package com.fennelin.ecom.mads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import stubs.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

	/**
	 * A thread-safe list, so the listener can add to it while until polls it, with no locking.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<>();

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Returns after the first callback, which may be either receive or fail, so each caller checks
	 * heard.get(0) itself.
	 */
	private InterstitialAd load(InterstitialAd.AdSize size, String ideaId) throws Exception {
		// The slot id "1001_2001" reaches the server split at the underscore, as muid=1001 and
		// mmid=2001 (see the request awaited in the full-screen test).
		InterstitialAd ad = new InterstitialAd(activity, size, "1001_2001");
		ad.setIdeaId(ideaId);
		ad.setAdListener(new AdListener() {
			public void onReceiveAd(Ad ad) { heard.add("receive"); }
			public void onFailedToReceiveAd(Ad ad) { heard.add("fail"); }
			public void onShowAd() { heard.add("show"); }
			public void onClick(Ad ad) { heard.add("click"); }
			public void onAdDismiss(Ad ad) { heard.add("dismiss"); }
		});
		ad.loadAd();
		// The assertion fails the test if until gives false, meaning no callback was heard.
		assertTrue(until(() -> !heard.isEmpty()));
		return ad;
	}

	@Test
	public void fullScreenAdShowsInAdActivityUntilItsDurationEnds() throws Exception {
		// An empty idea id gets the stub's normal answer, while "99" in anAnswerWithoutAdsFails
		// gets an answer without ads.
		InterstitialAd ad = load(InterstitialAd.AdSize.FULL_SCREEN, "");
		assertEquals("receive", heard.get(0));
		// FULL_SCREEN goes out as sty=3.
		assertTrue(LocalServer.waitFor("GET /fennelin/ad?muid=1001&mmid=2001&sty=3&cfgv="));

		ad.show(activity);
		// Robolectric records the started intent but does not launch it, so the test builds
		// AdActivity from that intent itself.
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, intent).setup();
		AdWebView page = AdViews.find(controller.get().getWindow().getDecorView(), AdWebView.class).get(0);
		// The shadow WebView loads nothing, so the page finish is fired by hand; "show" is
		// expected only after it.
		shadowOf(page).getWebViewClient().onPageFinished(page, null);
		assertEquals("show", heard.get(1));

		// the server's "cis" of 5 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// At 4 s the activity is still open, and it finishes once the 5th second has passed.
		assertFalse(controller.get().isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(controller.get().isFinishing());
		// The dismiss is read only after the activity has gone through pause, stop and destroy.
		controller.pause().stop().destroy();
		assertEquals("dismiss", heard.get(2));
	}

	@Test
	public void anAnswerWithoutAdsFails() throws Exception {
		InterstitialAd ad = load(InterstitialAd.AdSize.SIZE_300x250, "99");
		assertEquals("fail", heard.get(0));
		assertNull(ad.getAdContent());
		assertFalse(ad.isReady());
	}

	@Test
	public void aStoppedLoadDoesNotHoldUpTheNextOne() throws Exception {
		// This ad is stopped without ever having been loaded, and the later loads must still get
		// through.
		new InterstitialAd(activity, InterstitialAd.AdSize.SIZE_300x250, "1001_2001").stopLoading();
		InterstitialAd ad = load(InterstitialAd.AdSize.SIZE_300x250, "");
		// After the first receive comes a load, then a stop, then a load again; waiting for a
		// second entry in heard shows that the last load still answers.
		ad.loadAd();
		ad.stopLoading();
		ad.loadAd();
		assertTrue(until(() -> heard.size() == 2));
	}

	@Test
	public void theDialogTellsItsAdOfTheDismiss() throws Exception {
		InterstitialAd ad = load(InterstitialAd.AdSize.SIZE_300x250, "");
		// The dialog is built straight from the ad, so its dismiss must reach the ad's listener.
		// The test reads the last entry, so the earlier "receive" does not matter.
		AdDialog dialog = new AdDialog(activity, ad);
		dialog.show();
		dialog.dismiss();
		assertEquals("dismiss", heard.get(heard.size() - 1));
	}

	private static void touch(View view, int action) {
		// Down time and event time are 0, the touch point is (10, 10), and there are no meta keys.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	@Test
	public void popupPagerTurnsItsPagesAndPausesWhileTheScreenIsOff() throws Exception {
		InterstitialAd ad = load(InterstitialAd.AdSize.SIZE_300x250, "");
		// The stub's answer holds two ads.
		assertEquals(2, ad.getAdContent().size());
		ad.show(activity);
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		// The popup fills its pages in after show returns, so the test waits until it holds four
		// web views.
		assertTrue(until(() -> AdViews.find(popup.getContentView(), AdWebView.class).size() == 4));
		for (AdWebView page : AdViews.find(popup.getContentView(), AdWebView.class)) {
			shadowOf(page).getWebViewClient().onPageFinished(page, null);
		}
		ViewPager pager = AdViews.find(popup.getContentView(), ViewPager.class).get(0);
		int first = pager.getCurrentItem();
		// the server's carouselInterval of 3 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		int second = pager.getCurrentItem();
		assertNotEquals(first, second);

		// While the screen is off, three full intervals (9 s) pass without any turn.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(second, pager.getCurrentItem());

		// After the screen comes back on, one interval is enough for the next turn.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNotEquals(second, pager.getCurrentItem());

		// a drag that a parent takes over ends in a cancel, and the pages go on turning
		touch(pager, MotionEvent.ACTION_DOWN);
		// Rotation resumes after the cancel; it is not left stopped by the down event.
		touch(pager, MotionEvent.ACTION_CANCEL);
		int third = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNotEquals(third, pager.getCurrentItem());

		// a tap does not turn on a rotation that the caller turned off
		IndicatorAutoViewPager widget = (IndicatorAutoViewPager) pager.getParent();
		// With the loop switched off, a full down and up tap followed by 9 s leaves the page where
		// it was.
		widget.setAutoLoop(false);
		touch(pager, MotionEvent.ACTION_DOWN);
		touch(pager, MotionEvent.ACTION_UP);
		int fourth = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(fourth, pager.getCurrentItem());

		// detached and attached again, the widget still holds its pager
		ViewGroup parent = (ViewGroup) widget.getParent();
		// Removing the widget and adding it back runs it through detach and attach.
		parent.removeView(widget);
		parent.addView(widget);
		assertSame(widget, pager.getParent());
	}
}
