/*
 * Robolectric tests cover the cloud feed behind MiApiConnect: initZDYAd fetches the feed from
 * LocalServer and parses it into AdInfo entries, getAdInfo hands those out in turn, and downloadAd
 * offers one for download. Further tests check that ZDYJSParseHandler rejects a bad entry and that
 * AsyncDigRunner sends the HTTP method it is given. setUp connects as feed-app because every feed
 * call goes through getMiapiConnectInstance.
 */
package com.weltanix.adcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.rentenix.sanguokill.hd.MiApiConnect;
import com.weltanix.net.AsyncDigRunner;
import com.weltanix.net.Parameters;

import stubs.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		MiApiConnect.ConnectMiApi(activity, "feed-app", "secret");
	}

	@Test
	public void feedFillsListsRotatesAndDownloads() throws Exception {
		MiApiConnect api = MiApiConnect.getMiapiConnectInstance();
		// The list stays null until a feed has been fetched and parsed.
		assertNull(api.getAdInfoList());
		api.initZDYAd();
		// The feed request identifies itself with from=wallboard; parsing finishes in the
		// background, so the list is polled for afterward.
		assertTrue(LocalServer.waitFor("/api/sdk/cloud/get?app_id=feed-app", "from=wallboard"));
		assertTrue(until(() -> api.getAdInfoList() != null));

		List<AdInfo> ads = api.getAdInfoList();
		assertEquals(3, ads.size());
		AdInfo first = ads.get(0);
		assertEquals("Board1", first.getAdSubject());
		// File size is kept as the text the server sent, "1.5".
		assertEquals("1.5", first.getFileSize());
		assertEquals(25, first.getPoint());
		String[] rotation = new String[4];
		// getAdInfo cycles through the list and wraps around, so four calls over three ads give
		// 401, 402, 403 and then 401 again.
		for (int i = 0; i < 4; i++) {
			rotation[i] = api.getAdInfo().getAdId();
		}
		assertEquals("[401, 402, 403, 401]", java.util.Arrays.toString(rotation));

		// downloadAd takes the ad id as a string and asks first, naming the app Board2 in the
		// dialog.
		api.downloadAd(activity, "402");
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("免费体验应用:Board2!", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive-button click arrives as a handler message, so the looper is idled before
		// the download starts.
		shadowOf(Looper.getMainLooper()).idle();
		Intent[] installer = new Intent[1];
		assertTrue(until(() -> (installer[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null));
		// The apk is saved under miapi and named after the ad subject.
		assertTrue(installer[0].getData().getPath().endsWith("/miapi/Board2.apk"));
	}

	@Test
	public void aFeedEntryWithANonNumericSizeEndsTheParseAsAnError() {
		// An empty file_size is not numeric, so the whole parse returns "error" instead of
		// skipping that one entry.
		assertEquals("error", new ZDYJSParseHandler().parse(
				"{\"state\":\"success\",\"data\":[{\"screenshots\":[],\"file_size\":\"\"}]}"));
	}

	@Test
	public void anAsyncRequestGoesWithItsMethod() throws Exception {
		// The null last argument means no callback; the server's log line starts with the method,
		// so a request sent as GET would not match.
		AsyncDigRunner.runAsync(LocalServer.base() + "/api/sdk/cloud/stat/clicked?ad_id=9", new Parameters(), "POST", null);
		assertTrue(LocalServer.waitFor("POST /api/sdk/cloud/stat/clicked?ad_id=9"));
	}
}
