package stubs;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalio.android.sanguokill.SanGuoKillActivity;

import stubs.natives.NativeCalls;

/**
 * The start command (README): runs SanGuoKillActivity under Robolectric, the host here, with the
 * stand-ins and the local server, on a device that reports OpenGL ES 2.0. It prints what the screen
 * shows and the calls the native stand-in received, then pauses, stops and destroys the activity.
 * Run it with {@code mvn -q test -Dtest=AppHost [-Dlaunch.uri=sanguokill://open?key=value]}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	/**
	 * Builds SanGuoKillActivity for the intent on a device that reports OpenGL ES 2.0 (or none), and
	 * runs it through create, start, resume and focus, as the launcher would.
	 */
	public static ActivityController<SanGuoKillActivity> launch(Intent intent, boolean gles2) throws Exception {
		LocalServer.start();
		ActivityController<SanGuoKillActivity> controller = Robolectric.buildActivity(SanGuoKillActivity.class, intent);
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = gles2 ? 0x20000 : 0;
		shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(info);
		return controller.create().start().postCreate(null).resume().visible().windowFocusChanged(true);
	}

	@Test
	public void start() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		String uri = System.getProperty("launch.uri");
		if (uri != null && !uri.isEmpty()) {
			intent.setData(Uri.parse(uri));
		}
		ActivityController<SanGuoKillActivity> controller = launch(intent, true);
		// let the SDKs' first requests to the local server come back
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		System.out.println("== screen");
		print(controller.get().getWindow().getDecorView(), "  ");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("== dialog");
				print(dialog.getWindow().getDecorView(), "  ");
			}
		}
		System.out.println("== native calls");
		for (String call : NativeCalls.calls) {
			System.out.println("  " + call);
		}
		controller.pause().stop().destroy();
		System.out.println("== paused, stopped and destroyed");
	}

	private static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (view.getVisibility() == View.VISIBLE) {
			System.out.println(indent + view.getClass().getName() + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
