package com.game.dy.support.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.MainLooper.until;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import stubs.AppHost;
import stubs.natives.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class DYPushTest {

	/** The start registers with Mi push and subscribes the topics; only the register result reaches native. */
	@Test
	public void startSubscribesTopicsAndTheRegisterResultReachesNative() throws Exception {
		Context app = AppHost.launch(new Intent(Intent.ACTION_MAIN), true).get();
		SharedPreferences mipush = app.getSharedPreferences("mipush", Context.MODE_PRIVATE);
		// channel 1 and version 100 from native; Robolectric's network is mobile and not rooted
		assertEquals(new HashSet<>(Arrays.asList("chn_code_1", "ver_code_100", "3G", "jb_0", "sys_ver_35")),
				mipush.getStringSet("topics", null));
		String regId = mipush.getString("regId", null);
		assertTrue(until(() -> NativeCalls.calls.contains("onRegistSuccess(" + regId + ")")));
		assertFalse(NativeCalls.calls.contains("onRegistSuccess(chn_code_1)"));
	}

	/** Each of the three calls hands JPush's result, with the caller's sequence and data, to native. */
	@Test
	public void jpushAliasAndTagsResultsReachNative() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Set<String> tags = Collections.singleton("vip");
		new JPushCallbackHelper().setAliasAndTags(7101, context, "zhao", tags, 9101);
		new JPushCallbackHelper().setAlias(7102, context, "qian", 9102);
		new JPushCallbackHelper().setTags(7103, context, tags, 9103);
		assertTrue(until(() -> NativeCalls.calls.containsAll(Arrays.asList(
				"setAliasAndTagsCallback(7101, 0, zhao, [vip], 9101)",
				"setAliasAndTagsCallback(7102, 0, qian, null, 9102)",
				"setAliasAndTagsCallback(7103, 0, null, [vip], 9103)"))));
	}
}
