/*
 * Tests the AdSdk singleton against the stub server. setUp sets an AdStatusListener that records
 * each callback as its name plus the flag passed in, such as "loaded true", in heard. loadAd gets
 * the SDK with an app key, loads, and waits for "loaded true". The tests cover a failed load for
 * an unknown app and a shown ad's dialog with its show, click and close reports and the installer
 * it opens. They also cover the dialog closing itself after setime, and AdPackageReceiver
 * reporting installs and removals.
 */
package com.obvivia.cily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import stubs.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

	/**
	 * A thread-safe list, so callbacks can add to it while until reads it.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<>();

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The listener is set through the one-argument getInstance before any key is given; the
		// tests expect it to receive callbacks from the instances that getInstance returns with a
		// key.
		AdSdk.getInstance(activity).setAdRequestListener(new AdStatusListener() {
			public void getAdStatusSucceed(boolean succeed) { heard.add("loaded " + succeed); }
			public void getAdStatusFail(boolean fail) { heard.add("failed " + fail); }
			public void showAdSucceed(boolean succeed) { heard.add("shown " + succeed); }
			public void clickedAdNotify(boolean status) { heard.add("clicked " + status); }
			public void closeAdSucceed(boolean success) { heard.add("closed " + success); }
		});
	}

	private AdSdk loadAd() throws Exception {
		AdSdk sdk = AdSdk.getInstance(activity, "YOUR_DAOYOUDAO_APP_KEY");
		sdk.load(activity);
		assertTrue(until(() -> heard.contains("loaded true")));
		return sdk;
	}

	@Test
	public void loadHearsTheServersAdAndFailsWhenItHasNone() throws Exception {
		assertTrue(loadAd().isLoaded());
		// The ad request carries the app key as app_id.
		assertTrue(LocalServer.waitFor("/cily/ad?app_id=YOUR_DAOYOUDAO_APP_KEY"));

		AdSdk.getInstance(activity, "no-such-app").load(activity);
		// A load for an app the server does not know is reported through getAdStatusFail with a
		// false flag.
		assertTrue(until(() -> heard.contains("failed false")));
	}

	@Test
	public void showReportsShownClickedClosedAndInstallsTheClickedApp() throws Exception {
		loadAd().show(activity);
		assertTrue(until(() -> ShadowDialog.getLatestDialog() != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(heard.contains("shown true"));
		// A show report naming ad 101 reaches the server.
		assertTrue(LocalServer.waitFor("/cily/report", "event=show", "ad_id=101"));

		// The ad's own layout is the first child under the dialog's content frame, and its first
		// child is the view that takes the click.
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		layout.getChildAt(0).performClick();
		// Idling runs what the click posted before the dialog state and callbacks are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// A click reports "clicked" and then "closed", so clicking also closes the dialog.
		assertEquals("clicked true", heard.get(heard.size() - 2));
		assertEquals("closed true", heard.get(heard.size() - 1));
		assertTrue(LocalServer.waitFor("event=click", "package=com.example.cily.game"));
		assertTrue(LocalServer.waitFor("event=close"));

		// the APK comes from the server and the "sinstapp" broadcast opens the installer on it
		Intent[] install = new Intent[1];
		// The assignment inside the poll keeps the first started activity, which is the installer.
		assertTrue(until(() -> (install[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertTrue(install[0].getData().getPath().endsWith("com.example.cily.game.apk"));
	}

	@Test
	public void showClosesByItselfAfterTheSetTime() throws Exception {
		AdSdk sdk = loadAd();
		// With setime 5, the dialog is closed after 5 seconds of looper time.
		sdk.setime(activity, 5);
		sdk.show(activity);
		assertTrue(until(() -> heard.contains("shown true")));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(heard.contains("closed true"));
	}

	@Test
	public void receiverReportsAddedAndRemovedPackages() throws Exception {
		// The key is set so the receiver's reports carry app_id.
		AdSdk.getInstance(activity, "YOUR_DAOYOUDAO_APP_KEY");
		// Robolectric drops the manifest filter's data scheme, so the receiver is called as the system would
		AdPackageReceiver receiver = new AdPackageReceiver();
		receiver.onReceive(activity, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added")));
		receiver.onReceive(activity, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.removed")));
		assertTrue(LocalServer.waitFor("event=install", "package=com.example.added", "app_id=YOUR_DAOYOUDAO_APP_KEY"));
		// A removed package is reported as an uninstall event.
		assertTrue(LocalServer.waitFor("event=uninstall", "package=com.example.removed"));
	}
}
