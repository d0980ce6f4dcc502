/*
 * Drives SanGuoKillActivity under Robolectric through AppHost.launch and checks what reaches
 * native code, the analytics log and the dialogs. The second launch argument is false only in the
 * test named for a device without OpenGL ES 2. Native calls are read back from NativeCalls, and
 * analytics lines are read from the log tag MobclickAgent. Work that finishes on other threads or
 * later on the main looper (the GL queue, the spot dialog, the crash dump task) is polled with
 * MainLooper.until rather than asserted at once.
 */
package com.prisalio.android.sanguokill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prisalio.android.sanguokill.analytics.AndroidUmengAnalyticsHelper;

import net.lorravik.tools.st.SpotListener;
import net.lorravik.tools.st.SpotManager;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import stubs.AppHost;
import stubs.natives.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class SanGuoKillActivityTest {

	@Before
	public void setUp() {
		// NativeCalls.calls outlives a single test, so it is emptied first to keep one test's
		// recorded calls from satisfying another's assertions.
		NativeCalls.calls.clear();
	}

	/**
	 * Returns the logged messages in the order they were logged, so callers can check both whether
	 * an event appeared and which one came last.
	 */
	private static List<String> umeng() {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			lines.add(item.msg);
		}
		return lines;
	}

	@Test
	public void startShowsTheGlViewWithItsTextFieldAndHandsOnTheLaunchValue() throws Exception {
		// The URI query "room=42" is expected to reach native as one key/value pair, giving
		// nativeSetAppLanchValue(room, 42).
		Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("sanguokill://open?room=42"));
		SanGuoKillActivity activity = AppHost.launch(intent, true).get();

		// The order of the children is asserted: the edit text is child 0 and the GL surface is
		// child 1.
		ViewGroup content = activity.getContentLayout();
		assertTrue(content.getChildAt(0) instanceof Cocos2dxEditText);
		assertTrue(content.getChildAt(1) instanceof Cocos2dxGLSurfaceView);
		assertSame(activity, SanGuoKillActivity.getInstance());
		assertEquals("[nativeSetAppLanchValue(room, 42)]", NativeCalls.named("nativeSetAppLanchValue").toString());

		// events queued for the GL thread run there
		Thread[] ran = new Thread[1];
		// The one-slot array lets the lambda hand back the thread it ran on.
		activity.runOnGLThread(() -> ran[0] = Thread.currentThread());
		assertTrue(until(() -> ran[0] != null));
		// This proves the runnable ran on a thread other than the test's, not merely that it ran.
		assertFalse(ran[0] == Thread.currentThread());
	}

	@Test
	public void withoutOpenGlEs2OnlyTheUnsupportedDialogShows() throws Exception {
		SanGuoKillActivity activity = AppHost.launch(new Intent(Intent.ACTION_MAIN), false).get();

		// Without GLES2 no content layout is built; the dialog is the only thing the activity
		// shows.
		assertNull(activity.getContentLayout());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("抱歉，您的设备不支持三国Kill，谢谢您的支持", shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void lifecycleAndActivityResultsReachTheirHelpers() throws Exception {
		ActivityController<SanGuoKillActivity> controller = AppHost.launch(new Intent(Intent.ACTION_MAIN), true);
		SanGuoKillActivity activity = controller.get();
		// Launching already went through onResume, which logs "onResume" under the analytics tag.
		assertTrue(umeng().contains("onResume"));

		Intent[] result = new Intent[1];
		// assertSame below requires the listener to get the very Intent passed to receiveResult.
		activity.setActivityResultListener2((request, code, data) -> result[0] = data);
		Intent data = new Intent("result");
		Intent request = new Intent("pick");
		activity.startActivityForResult(request, 1);
		shadowOf(activity).receiveResult(request, 1, data);
		assertSame(data, result[0]);

		// a YouMi spot shown over the game is closed when the game stops
		SpotManager spot = SpotManager.getInstance(activity);
		spot.loadSpot();
		SpotListener listener = new SpotListener() {
			public void onSpotShowFailed() {
			}

			public void onSpotShown() {
			}

			public void onSpotClosed() {
			}
		};
		// showSpot is called again on every poll because the spot loads asynchronously after
		// loadSpot, and a show may do nothing until then.
		assertTrue(until(() -> {
			spot.showSpot(activity, listener);
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		}));
		Dialog shown = ShadowDialog.getLatestDialog();

		controller.pause();
		// onPause must be the last analytics line, so nothing is logged after it during pause.
		assertEquals("onPause", umeng().get(umeng().size() - 1));
		controller.stop();
		// The spot dialog is only checked once the controller has stopped.
		assertFalse(shown.isShowing());
		controller.destroy();
	}

	@Test
	public void analyticsEventsReachUmeng() throws Exception {
		AppHost.launch(new Intent(Intent.ACTION_MAIN), true);
		// Each call is expected to log its name and arguments separated by spaces, for example
		// "event level_up guan_yu 3".
		AndroidUmengAnalyticsHelper.event("level_up", "guan_yu", 3);
		AndroidUmengAnalyticsHelper.eventWithDuration("battle", 1200);
		AndroidUmengAnalyticsHelper.beginEvent("shop");
		assertTrue(umeng().contains("event level_up guan_yu 3"));
		assertTrue(umeng().contains("eventWithDuration battle 1200"));
		assertTrue(umeng().contains("beginEvent shop"));
	}

	@Test
	public void crashScreenCollectsAndShowsTheDump() throws Exception {
		SanGuoKillActivity activity = AppHost.launch(new Intent(Intent.ACTION_MAIN), true).get();
		SanGuoKillActivity.launchCrashHandler();
		// launchCrashHandler is static, so the started intent is read from the running activity's
		// shadow.
		Intent crash = shadowOf(activity).getNextStartedActivity();
		assertEquals(CrashHandler.class.getName(), crash.getComponent().getClassName());

		// setup runs CrashHandler's create, start and resume, which leaves its ProgressDialog as
		// the latest dialog.
		CrashHandler handler = Robolectric.buildActivity(CrashHandler.class, crash).setup().get();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// the host has no logcat: the task reports why on the UI thread and shows the empty dump
		assertTrue(until(() -> !progress.isShowing()));
		ViewGroup content = handler.findViewById(android.R.id.content);
		// The dump TextView is the only child of the ScrollView, which is the first child of the
		// content view.
		TextView dump = (TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0);
		assertEquals("", dump.getText().toString());
		assertTrue(until(() -> ShadowToast.getTextOfLatestToast() != null));
		// Only the exception type is checked, not the rest of the toast text.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("IOException"));
	}
}
