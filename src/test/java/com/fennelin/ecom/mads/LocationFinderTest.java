/*
 * Tests LocationFinder, a single finder per process held in a private static field, together with
 * the geocoder request it sends to the stub server and the "loaction_cache" preferences it writes.
 * newProcess clears that field through reflection, so the next getInstance builds a fresh finder
 * the way a restart would. setUp grants both location permissions, enables the network provider
 * and sets the SDK context before it calls newProcess. As a result, every finder a test gets
 * starts under those conditions.
 */
package com.fennelin.ecom.mads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.fennelin.ecom.mads.util.SDKUtils;

import stubs.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LocationFinderTest {

	private Application app;
	private LocationManager locationManager;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		app = RuntimeEnvironment.getApplication();
		// These permissions and the enabled provider are set before the finder is created, because
		// newProcess runs last in setUp.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		SDKUtils.setContext(app);
		newProcess();
	}

	/** The finder is one per process: start it afresh, as a new process would. */
	private static void newProcess() throws Exception {
		Field instance = LocationFinder.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static boolean hasAddress() {
		LocationFinder.SDKLocation location = LocationFinder.getInstance().getLocation();
		// A location with an empty address has not been geocoded yet, so hasAddress is true only
		// after the geocoder's answer has been applied.
		return location != null && !location.address.isEmpty();
	}

	@Test
	public void geocodesANetworkFixCachesItAndAnswersFromTheCacheAfterARestart() throws Exception {
		// A fresh finder with no fix and no cache gives null.
		assertNull(LocationFinder.getInstance().getLocation());

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.41);
		// The fix is stamped with the current time, so it counts as a recent fix.
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(fix);
		assertTrue(until(LocationFinderTest::hasAddress));
		assertEquals("北京市,北京市,东城区", LocationFinder.getInstance().getLocation().address);
		// The request sends WGS84 coordinates in latitude,longitude order: 39.9 and 116.41 become
		// "39.9,116.41".
		assertTrue(LocalServer.waitFor("GET /geocoder/v2/?ak=YOUR_BAIDU_AK&coordtype=wgs84ll&location=39.9,116.41"));
		// The cache is written after the address is set in memory, so the test polls for it.
		assertTrue(until(() -> app.getSharedPreferences("loaction_cache", 0).getString("address", "").contains("东城区")));

		// Counting the requests first lets the last check look only at requests made after the
		// restart.
		int before = LocalServer.requests.size();
		newProcess();
		// the new finder restores the cache in the background
		assertTrue(until(() -> LocationFinder.getInstance().cacheLocation != null));
		assertTrue(hasAddress());
		assertEquals(39.9, LocationFinder.getInstance().getLocation().latitude, 0);
		// The restored finder answers from the cache and sends no new geocoder request.
		assertTrue(LocalServer.requests.subList(before, LocalServer.requests.size()).stream().noneMatch(r -> r.contains("/geocoder/")));
	}
}
