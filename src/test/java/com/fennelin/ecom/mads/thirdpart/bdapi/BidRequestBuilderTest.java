/*
 * Tests BidRequestBuilder, which turns BidRequestParams into a BdydwmApi.BidRequest protobuf with
 * slot, app and device parts, and BdApiAdTask, which sends such a request to the stub bid server
 * and passes the answer to an AdResponseHandler. The first test checks the built fields and the
 * JSON answer for a banner slot. The second test removes the phone-state permission and restores a
 * cached location through a fresh LocationFinder. It then checks that a device id is still sent
 * and that the GPS part comes from that cache, with its timestamp in seconds.
 */
package com.fennelin.ecom.mads.thirdpart.bdapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fennelin.ecom.mads.AdResponseHandler;
import com.fennelin.ecom.mads.LocationFinder;
import com.fennelin.ecom.mads.util.SDKUtils;

import stubs.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class BidRequestBuilderTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		app = RuntimeEnvironment.getApplication();
		SDKUtils.setContext(app);
	}

	@Test
	public void buildsTheSlotAppAndDeviceAndTheBidServerAnswersWithTheBannerJson() throws Exception {
		// The assertions below show the order of the arguments: request id, app id, slot id, slot
		// type, width, height.
		BidRequestParams params = new BidRequestParams("1001_2009", "3001", "9102", BdydwmApi.AdSlot.StaticInfo.Type.BANNER, 320, 50);
		// build is static and runs in memory, so the fields can be read right after it without
		// waiting.
		BdydwmApi.BidRequest request = BidRequestBuilder.build(params);
		assertEquals("1001_2009", request.getRequestId());
		assertEquals(4, request.getApiVersion().getMajor());
		assertEquals("3001", request.getApp().getId());
		assertEquals(app.getPackageName(), request.getApp().getStaticInfo().getBundleId());
		// The app part lists three user permissions.
		assertEquals(3, request.getApp().getUserPermissionCount());
		BdydwmApi.AdSlot slot = request.getAdslots(0);
		assertEquals("9102", slot.getId());
		assertEquals(BdydwmApi.AdSlot.StaticInfo.Type.BANNER, slot.getStaticInfo().getType());
		assertEquals(320, slot.getSize().getWidth());
		assertEquals(50, slot.getSize().getHeight());
		assertEquals(BdydwmApi.Device.Os.ANDROID, request.getDevice().getOs());
		assertEquals(Build.MODEL, request.getDevice().getModel());
		// The screen width comes from the application's display metrics.
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, request.getDevice().getScreenSize().getWidth());
		assertFalse(request.getIsDebug());

		List<String> answers = new CopyOnWriteArrayList<>();
		// Either callback adds exactly one entry, so the wait below ends on success or on error.
		new BdApiAdTask("test", new AdResponseHandler() {
			public void processResponse(String response) { answers.add(response); }
			public void processError(String reason, Throwable e) { answers.add("error " + reason); }
		}).execute(params);
		assertTrue(until(() -> !answers.isEmpty()));
		// An error entry starts with "error ", which is not JSON, so a failed task fails the test
		// here.
		JSONObject json = new JSONObject(answers.get(0));
		// The stub writes the slot type, slot id and size into the ad content: BANNER, 9102 and
		// 320x50.
		assertTrue(json.getJSONObject("ad").getString("content").contains("Bid ad BANNER 9102 320x50"));
		assertEquals(30, json.getJSONObject("ctl").getInt("ris"));
	}

	@Test
	public void withoutPhoneStatePermissionFallsBackToAnotherIdAndSendsTheLocationTimeInSeconds() throws Exception {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Without this permission the builder has to fill the IMEI field from some other id, which
		// the later check expects to be non-empty.
		shadowOf(tm).setReadPhoneStatePermission(false);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		long time = System.currentTimeMillis();
		// The cache entry is JSON with lastUpdateTime in milliseconds; commit writes it before the
		// new finder reads it.
		app.getSharedPreferences("loaction_cache", 0).edit().putString("address", new JSONObject().put("latitude", 39.9)
				.put("longitude", 116.41).put("lastUpdateTime", time).put("address", "北京市,北京市,东城区").toString()).commit();
		// a new process: the finder restores that location
		Field instance = LocationFinder.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static instance makes getInstance build a new finder, which restores the
		// entry just written.
		instance.set(null, null);
		assertTrue(until(() -> LocationFinder.getInstance().getLocation() != null));

		BdydwmApi.BidRequest request = BidRequestBuilder.build(
				new BidRequestParams("1001_2009", "3001", "9103", BdydwmApi.AdSlot.StaticInfo.Type.INTERSTITIAL, 600, 500));
		assertFalse(request.getDevice().getUdid().getImei().isEmpty());
		assertEquals(39.9, request.getGps().getLatitude(), 0);
		// The GPS timestamp is the cached time in whole seconds; for example, 12,345 ms becomes
		// 12.
		assertEquals(time / 1000, request.getGps().getTimestamp());
	}
}
