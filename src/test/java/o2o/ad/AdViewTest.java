/*
 * Tests the ad views end to end under Robolectric. Each test builds an AdView, either a popup
 * shown in a dialog or an inline view of image, video or web type. It attaches a recording
 * listener through request() and polls the main looper with until() until the callbacks come back
 * from the local server started in setUp. The assertions then read the view tree, the dialog, the
 * web view's client, the started intents and the entries in O2oServer.logs. The float window and
 * the shake-record requester are checked the same way against their own listeners.
 */
package o2o.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import c.o.a.d.y.ad.listener.AdRequestListener;
import c.o.a.d.y.ad.listener.FloatWindowListener;
import c.o.a.d.y.ad.listener.O2OAdListener;
import c.o.a.d.y.ad.model.AdInfo;
import c.o.a.d.y.ad.storage.StoragePaths;
import c.o.a.d.y.ad.view.AdWebView;
import stubs.LocalServer;
import stubs.O2oServer;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

	private static final String APP = "YOUR_BAILING_APP_KEY";

	/**
	 * Holds callback names in arrival order and is read by the polling lambdas. The copy-on-write
	 * list accepts adds from any thread while until() reads it. JUnit makes a new test object for
	 * each test, so every test starts with an empty list.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<>();

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// The server must be running before any view requests an ad, because every expected URL is
		// built from LocalServer.base().
		LocalServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Sets the listener before calling request(), so no callback can arrive unheard. Returns the
	 * same view so construction and request fit in one expression.
	 */
	private AdView request(AdView view) {
		view.setAdListener(new O2OAdListener() {
			public void onAdSuccess() { heard.add("success"); }
			public void onAdFailed() { heard.add("failed"); }
			public void onClick() { heard.add("click"); }
			public void onClose() { heard.add("close"); }
		});
		view.request();
		return view;
	}

	/**
	 * The tools bar is taken to be the content group's first child. Clicking it closes the ad, and
	 * the hideToolsBar command hides it.
	 */
	private static View toolsBar(View content) {
		return ((ViewGroup) content).getChildAt(0);
	}

	@Test
	public void popupShowsTheServersAdInADialogLogsItAndClosesFromItsToolsBar() throws Exception {
		AdView view = request(AdView.createPopup(activity, APP));
		// The request answers off the test thread, so until() idles the main looper between polls
		// to let the success callback be delivered.
		assertTrue(until(() -> heard.contains("success")));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		AdWebView content = (AdWebView) view.contentView;
		assertEquals(LocalServer.base() + "/files/o2o.html", shadowOf(content.webView).getLastLoadedUrl());
		float density = activity.getResources().getDisplayMetrics().density;
		// The popup content is 300 by 250 dp converted with the display density, truncated to int.
		// At density 1.5 that gives 450 by 375 pixels.
		assertEquals((int) (300 * density), content.getLayoutParams().width);
		assertEquals((int) (250 * density), content.getLayoutParams().height);
		// The server logs asynchronously, so the test waits for the entry of this advert with the
		// 1 prefix. Clicks are logged with a 0 prefix instead, as the landing test shows.
		assertTrue(until(() -> O2oServer.logs.contains("1 o2o-popup")));

		toolsBar(content).performClick();
		// The close is handled through the main looper, so it is idled before the dialog state is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(heard.contains("close"));
	}

	@Test
	public void inlineAdsShowTheirImageVideoAndPage() throws Exception {
		// Types 2, 3 and 4 yield image, video and web content, as the child views asserted below
		// show.
		AdView image = request(new AdView(activity, APP, 2, 320, 50));
		AdView video = request(new AdView(activity, APP, 3, 320, 180));
		AdView web = request(new AdView(activity, APP, 4, 320, 480));
		// The picture is child 1 of the content group, because child 0 is the tools bar.
		ImageView picture = (ImageView) ((ViewGroup) image.contentView).getChildAt(1);
		// The image decodes after the success callback, so the condition also waits for the
		// drawable.
		assertTrue(until(() -> heard.size() == 3 && picture.getDrawable() != null));
		assertEquals(Collections.nCopies(3, "success"), heard);
		assertEquals(LocalServer.base() + "/files/o2o.mp4",
				shadowOf((VideoView) ((ViewGroup) video.contentView).getChildAt(1)).getVideoURIString());
		assertEquals(LocalServer.base() + "/files/o2o.html",
				shadowOf(((AdWebView) web.contentView).webView).getLastLoadedUrl());
		// Inline ads open no dialog, unlike the popup.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(until(() -> O2oServer.logs.containsAll(List.of("1 o2o-image", "1 o2o-video", "1 o2o-web"))));
	}

	@Test
	public void anAppWithoutAdsFails() throws Exception {
		// The server has no ad for an unknown app key, so onAdFailed is the only callback heard
		// and nothing is shown.
		request(AdView.createPopup(activity, "no-such-app"));
		assertTrue(until(() -> heard.contains("failed")));
		assertEquals(1, heard.size());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void landingCommandsStartWhatTheyNameAndLogEachClick() throws Exception {
		AdView view = request(new AdView(activity, APP, 4, 320, 480));
		assertTrue(until(() -> heard.contains("success")));
		AdWebView content = (AdWebView) view.contentView;
		WebViewClient client = shadowOf(content.webView).getWebViewClient();
		ShadowActivity started = shadowOf(activity);
		String page = LocalServer.base() + "/files/o2o.html";

		assertTrue(client.shouldOverrideUrlLoading(content.webView, "o2o://callWithPhone::/10086"));
		Intent intent = started.getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:10086", intent.getDataString());

		// Arguments are percent-decoded, so hello%20there arrives as "hello there" in the sms_body
		// extra.
		client.shouldOverrideUrlLoading(content.webView, "o2o://smsWithPhone:text::/10086:/hello%20there");
		intent = started.getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto:10086", intent.getDataString());
		assertEquals("hello there", intent.getStringExtra("sms_body"));

		String apk = LocalServer.base() + "/files/app.apk";
		// The address is URL-encoded, so its own colons and slashes cannot be read as the :/
		// separator.
		client.shouldOverrideUrlLoading(content.webView, "o2o://downloadWithAddress::/" + URLEncoder.encode(apk, "UTF-8") + ":/Game");
		// The file is named after the last path segment of the address and placed in
		// StoragePaths.downloadDir.
		File destination = new File(StoragePaths.downloadDir, "app.apk");
		assertEquals("开始下载,保存目录:" + destination, ShadowToast.getTextOfLatestToast());
		ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		assertEquals(apk, shadowOf(downloads.getRequest(0)).getUri().toString());
		assertEquals(Uri.fromFile(destination), shadowOf(downloads.getRequest(0)).getDestination());

		client.shouldOverrideUrlLoading(content.webView, "o2o://openOutsideWithAddress::/" + URLEncoder.encode(page, "UTF-8"));
		intent = started.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(page, intent.getDataString());

		client.shouldOverrideUrlLoading(content.webView, "o2o://openInsideWithAddress::/" + URLEncoder.encode(page, "UTF-8") + ":/Title");
		intent = started.getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("o2o-web", intent.getStringExtra("advertId"));

		// All five commands above count as clicks, producing five onClick callbacks and five
		// 0-prefixed server entries for o2o-web.
		assertTrue(until(() -> Collections.frequency(heard, "click") == 5
				&& Collections.frequency(O2oServer.logs, "0 o2o-web") == 5));

		client.shouldOverrideUrlLoading(content.webView, "o2o://hideToolsBar:");
		assertEquals(View.GONE, toolsBar(content).getVisibility());

		// the landing page opens the address; its commands are not the ad's clicks
		AdActivity landing = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		// The landing activity shows its AdWebView as the first child of its content view.
		AdWebView inside = (AdWebView) ((ViewGroup) landing.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(page, shadowOf(inside.webView).getLastLoadedUrl());
		shadowOf(inside.webView).getWebViewClient().shouldOverrideUrlLoading(inside.webView, "o2o://callWithPhone::/10086");
		assertEquals(Intent.ACTION_DIAL, shadowOf(landing).getNextStartedActivity().getAction());
		// Still five, because commands on the landing page do not reach the ad's listener.
		assertEquals(5, Collections.frequency(heard, "click"));
		toolsBar(inside).performClick();
		// On the landing page the tools bar finishes the activity instead of closing a dialog.
		assertTrue(landing.isFinishing());
	}

	@Test
	public void floatWindowShowsItsTextAndDismissesOnTap() {
		FloatWindowListener listener = () -> heard.add("dismissed");
		AdFloatWindowManager.showFloatWindow(activity, "Content", "Title", listener);
		ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(activity.getWindowManager());
		// The window is added through the activity's window manager, so it is found among the
		// views Robolectric tracks there.
		AdFloatWindow window = (AdFloatWindow) windows.getViews().stream()
				.filter(v -> v instanceof AdFloatWindow).findFirst().get();
		// The title is child 0 and the content is child 1, the reverse of the argument order to
		// showFloatWindow.
		assertEquals("Title", ((TextView) window.getChildAt(0)).getText().toString());
		assertEquals("Content", ((TextView) window.getChildAt(1)).getText().toString());

		window.performClick();
		assertEquals(List.of("dismissed"), heard);
		// One tap both notifies the listener and removes the window.
		assertFalse(windows.getViews().contains(window));
	}

	@Test
	public void shakeRecordAnswersTheServersUrlAndFailsForAnUnknownAdvert() throws Exception {
		AdRequestListener listener = new AdRequestListener() {
			// Records the URL from the AdInfo, so it can be matched against the server's page
			// address.
			public void onAdSuccess(AdInfo adInfo) { heard.add(adInfo.getRequestUrl()); }
			public void onAdFailed() { heard.add("failed"); }
		};
		// The constructor sends the request itself, so no further call is needed.
		new ShakeRecordRequester(2, "o2o-web", "http://shot/1.jpg", listener, activity);
		assertTrue(until(() -> heard.contains(LocalServer.base() + "/files/o2o.html")));
		// waitFor checks that the server received a POST to that path with both form fields. The
		// shot URL arrives form-encoded.
		assertTrue(LocalServer.waitFor("POST /record_shanpai_info", "advert_id=o2o-web", "url=http%3A%2F%2Fshot%2F1.jpg"));

		new ShakeRecordRequester(2, "no-such-advert", "http://shot/2.jpg", listener, activity);
		assertTrue(until(() -> heard.contains("failed")));
	}
}
