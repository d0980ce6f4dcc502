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
	}

	@Test
	public void downloadsTheApkOnceAndStartsItsInstall() throws Exception {
		int before = LocalServer.requests.size();
		DownloadManager2.getInstance(app).download(Apk.fromUri(Uri.parse("http://ad/click?id=11&url="
				+ LocalServer.base() + "/files/app.apk?ad=11&pkg=com.example.fennelin.game&data=ad11")));
		Intent start = shadowOf(app).getNextStartedService();
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create();
		service.startCommand(0, 1);
		// the same app while it downloads is not fetched again
		service.startCommand(0, 2);
		assertTrue(LocalServer.waitFor("GET /fennelin/event?ev=1&id=11&data=ad11"));

		Intent[] install = new Intent[1];
		assertTrue(until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals("com.example.fennelin.game.apk", apk.getName());
		assertArrayEquals(Files.readAllBytes(new File(getClass().getResource("/files/app.apk").toURI()).toPath()),
				Files.readAllBytes(apk.toPath()));
		assertTrue(LocalServer.waitFor("GET /fennelin/event?ev=2&id=11"));
		List<String> sent = LocalServer.requests.subList(before, LocalServer.requests.size());
		assertEquals(1, sent.stream().filter(r -> r.startsWith("GET /files/app.apk?ad=11")).count());
		assertEquals(1, sent.stream().filter(r -> r.contains("event?ev=1")).count());
	}
}
