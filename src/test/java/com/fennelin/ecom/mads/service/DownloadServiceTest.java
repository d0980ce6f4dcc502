/*
 * Runs one download end to end through DownloadManager2 and DownloadService against the stub
 * server. download starts the service by intent; the test then builds the service and delivers
 * that intent twice. It waits for the install intent for this app, compares the saved file byte
 * for byte with the test resource, and counts requests to check that only one fetch and one ev=1
 * event were sent. setUp clears the manager's static instance, so getInstance binds it to this
 * test's application.
 */
package com.fennelin.ecom.mads.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.fennelin.ecom.mads.download.Apk;
import com.fennelin.ecom.mads.download.DownloadManager2;

import stubs.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		app = RuntimeEnvironment.getApplication();
		// the manager keeps the first application it sees; earlier tests in this JVM had their own
		java.lang.reflect.Field instance = DownloadManager2.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void downloadsTheApkOnceAndStartsItsInstall() throws Exception {
		// Counting first lets the later checks look only at this test's requests.
		int before = LocalServer.requests.size();
		// The from=service parameter marks this test's APK fetch among requests left by other
		// tests.
		DownloadManager2.getInstance(app).download(Apk.fromUri(Uri.parse("http://ad/click?id=11&url="
				+ LocalServer.base() + "/files/app.apk?from=service&pkg=com.example.fennelin.service&data=svc11")));
		Intent start = shadowOf(app).getNextStartedService();
		// The service is only created here; its start commands are delivered by hand just below.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create();
		// the same app while it downloads is not fetched again (no looper turn between the two, so
		// the first download cannot have finished)
		service.get().onStartCommand(start, 0, 1);
		service.get().onStartCommand(start, 0, 2);
		// The ev=1 event carries the link's id and data.
		assertTrue(LocalServer.waitFor("GET /fennelin/event?ev=1&id=11&data=svc11"));

		// other tests' downloads may still be finishing: wait for this one's install
		Intent[] install = new Intent[1];
		assertTrue(until(() -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			// Activities started for other apps' installs are skipped; only the one whose file
			// ends in this package name is kept.
			if (next != null && next.getData().getPath().endsWith("com.example.fennelin.service.apk")) {
				install[0] = next;
			}
			return install[0] != null;
		}));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// The file handed to the installer must match the served resource exactly.
		assertArrayEquals(Files.readAllBytes(new File(getClass().getResource("/files/app.apk").toURI()).toPath()),
				Files.readAllBytes(apk.toPath()));
		// An ev=2 event for the same id follows the install.
		assertTrue(LocalServer.waitFor("GET /fennelin/event?ev=2&id=11"));
		List<String> sent = LocalServer.requests.subList(before, LocalServer.requests.size());
		// Two start commands still produced exactly one fetch and one ev=1 event.
		assertEquals(1, sent.stream().filter(r -> r.startsWith("GET /files/app.apk?from=service")).count());
		assertEquals(1, sent.stream().filter(r -> r.contains("event?ev=1&id=11&data=svc11")).count());
	}
}
