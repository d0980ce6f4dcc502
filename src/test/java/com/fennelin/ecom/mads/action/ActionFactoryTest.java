/*
 * Tests the handlers that ActionFactory.createHandler picks by part and type. tap builds one
 * handler, gives it the activity, a click link and the web view, and returns whether the handler
 * took the link. The cases cover part 1 with type 0, which opens the link's url parameter in a
 * VIEW intent, and part 1 with type 2, which requests that url. They also cover part 2, which
 * starts DownloadService with an Apk built from the link, part 0, which is left to the web view,
 * and part 3, which closes whatever shows the ad.
 */
package com.fennelin.ecom.mads.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.fennelin.ecom.mads.download.Apk;
import com.fennelin.ecom.mads.service.DownloadService;

import stubs.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ActionFactoryTest {

	private Activity activity;
	private WebView webView;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		webView = new WebView(activity);
	}

	private boolean tap(int part, int type, String link) {
		return ActionFactory.createHandler(part, type).handle(activity, Uri.parse(link), webView);
	}

	@Test
	public void eachActionDoesWhatItIsNamed() throws Exception {
		// Only the url query parameter is opened, not the click link itself.
		assertTrue(tap(1, 0, "http://ad/click?url=http://www.example.com/game"));
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.example.com/game", web.getDataString());

		// The target points at the stub server, so the fetch can be seen arriving there.
		assertTrue(tap(1, 2, "http://ad/click?url=" + LocalServer.base() + "/fennelin/track?id=7"));
		assertTrue(LocalServer.waitFor("GET /fennelin/track?id=7"));

		// The id, url, pkg and data parameters describe the app to download, and url and pkg come
		// back as the Apk's url and package name.
		assertTrue(tap(2, 0, "http://ad/click?id=11&url=http://host/app.apk&pkg=com.example.game&data=d"));
		Intent download = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(DownloadService.ACTION_ADD_TO_DOWNLOAD, download.getAction());
		Apk apk = (Apk) download.getSerializableExtra(DownloadService.EXTRA_APK);
		assertEquals("http://host/app.apk", apk.getUrl());
		assertEquals("com.example.game", apk.getPackageName());

		// a link of no known part stays with the web view
		assertFalse(tap(0, 0, "http://www.example.com/page"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void closeActionClosesThePopupOrTheActivityThatShowsTheAd() throws Exception {
		PopupWindow popup = new PopupWindow(webView, 100, 100);
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		// The looper is idled so the popup is showing before the close is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tap(3, 0, "http://ad/click?part=3"));
		assertFalse(popup.isShowing());

		// This web view is the activity's content rather than a popup's, so the close falls back
		// to finishing the activity.
		webView = new WebView(activity);
		activity.setContentView(webView);
		assertTrue(tap(3, 0, "http://ad/click?part=3"));
		assertTrue(activity.isFinishing());
	}
}
