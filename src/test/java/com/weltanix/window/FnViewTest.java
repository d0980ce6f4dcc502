/*
 * Robolectric tests cover the floating icon and the nine-cell panel that showJGs builds: the icon
 * fetches grid ads into FloatDataManager, snaps to a screen edge when dragged, and on a tap opens
 * a NineWindow holding a ScrollLayout of GridView pages that reports displays and clicks to
 * LocalServer. The touch helper replays a gesture through the root view, and find searches a view
 * tree depth-first. FloatDataManager and FloatIconManager are singletons, so data loaded in one
 * step is still there for the icons made later.
 */
package com.weltanix.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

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
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.rentenix.sanguokill.hd.MiApiConnect;
import com.weltanix.android.data.DataFloat;
import com.weltanix.android.data.FloatDataManager;
import com.weltanix.android.data.FloatIconManager;
import com.weltanix.android.data.FloatUrlParseHandler;
import com.weltanix.android.data.JSParseHandler;

import stubs.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class FnViewTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		MiApiConnect.ConnectMiApi(activity, "grid-app", "secret");
	}

	private FloatView showIcon() {
		// Idling after show lets the popup window attach, so that it becomes the latest popup
		// window whose content is the FloatView.
		MiApiConnect.getMiapiConnectInstance().showJGs(activity).show();
		shadowOf(Looper.getMainLooper()).idle();
		return (FloatView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Touches the view through its window, as the system does. */
	private static void touch(View view, float... xs) {
		// Each x gives one event 20 ms after the previous one: the first is DOWN, the last UP and
		// any others MOVE, all 10 px below the view's top; the position is read again for every
		// event because a drag moves the view, so touch(icon, 10, 250) is a DOWN at x+10 followed
		// by an UP at x+250.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			int[] at = new int[2];
			view.getLocationInWindow(at);
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, at[0] + xs[i], at[1] + 10, 0));
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		// Checks the view itself first and then its children in order, returning the first match
		// in depth-first order, or null if nothing matches.
		if (type.isInstance(view)) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void iconShowsItsBadgeATapOpensThePagedPanelThatReportsDisplaysAndAnItemTapDownloads() throws Exception {
		FnView first = MiApiConnect.getMiapiConnectInstance().showJGs(activity);
		first.show();
		assertTrue(LocalServer.waitFor("/api/sdk/cloud/get?app_id=grid-app", "from=grid"));
		// The server sends 12 grid ads, and they arrive in the background.
		assertTrue(until(() -> FloatDataManager.getInstance().size() == 12));
		first.hide();

		// an icon made once the grid ads are in carries the badge with their count, still one
		// badge once the layer icon has replaced its background
		new FloatUrlParseHandler().parse("{\"state\":\"success\",\"data\":{\"configure\":{\"layericons\":{\"a\":\""
				+ LocalServer.base() + "/files/ad.png\"}}}}");
		FloatView icon = showIcon();
		// The layer icon image is 32 px wide, so a background bitmap of width 32 shows that it has
		// replaced the default background.
		assertTrue(until(() -> ((BitmapDrawable) icon.getBackground()).getBitmap().getWidth() == 32));
		FloatIconManager.getInstance().clear();
		assertTrue(icon.getChildCount() == 1 && icon.getChildAt(0) instanceof ImageView);

		// a drag released right of the middle snaps the icon to the right edge
		touch(icon, 10, 250);
		shadowOf(Looper.getMainLooper()).idle();
		// Snapping right places the window at x equal to the display width.
		assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth(),
				((WindowManager.LayoutParams) icon.getRootView().getLayoutParams()).x);
		// The tap is repeated under until while the test polls for a NineWindow to become the
		// latest dialog.
		assertTrue(until(() -> {
			touch(icon, 10, 10);
			return ShadowDialog.getLatestDialog() instanceof NineWindow;
		}));
		NineWindow panel = (NineWindow) ShadowDialog.getLatestDialog();
		// The first page shows 9 ads, reported in one request with comma-joined ad ids and track
		// ids in grid order.
		assertTrue(LocalServer.waitFor("/api/sdk/cloud/stat/displayed?app_id=grid-app",
				"ad_id=301,302,303,304,305,306,307,308,309&track_id=g1,g2,g3,g4,g5,g6,g7,g8,g9&from=grid"));

		// 12 ads make two pages; a swipe turns to the second, which reports its 3 ads
		shadowOf(Looper.getMainLooper()).idle();
		// 12 ads at 9 per page make 2 pages, i.e. 12 / 9 rounded up.
		ScrollLayout pages = find(panel.getWindow().getDecorView(), ScrollLayout.class);
		assertEquals(2, pages.getChildCount());
		// A leftward drag from 200 to 50 in steps of 50 turns to page index 1.
		touch(pages, 200, 150, 100, 50);
		assertEquals(1, pages.getDisplayedChild());
		assertTrue(LocalServer.waitFor("/api/sdk/cloud/stat/displayed?", "ad_id=310,311,312&track_id=g10,g11,g12"));

		// an item tap, on a cell recycled from another position, reports the click and offers the
		// app; accepting downloads it and opens the installer
		GridView grid = (GridView) pages.getChildAt(1);
		// The view made for position 1 is passed back as the recycled view for position 0, so the
		// adapter must rebind it to the first ad of page 2, ad 310.
		grid.getAdapter().getView(0, grid.getAdapter().getView(1, null, grid), grid).performClick();
		assertTrue(LocalServer.waitFor("/api/sdk/cloud/stat/clicked?app_id=grid-app", "ad_id=310&track_id=g10&from=grid"));
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("免费体验应用:Grid10!", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive click is delivered by a handler message, so the looper is idled before the
		// download runs.
		shadowOf(Looper.getMainLooper()).idle();
		Intent[] installer = new Intent[1];
		assertTrue(until(() -> (installer[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null));
		assertTrue(installer[0].getData().getPath().endsWith("/miapi/Grid10.apk"));

		// the close button closes the panel
		find(panel.getWindow().getDecorView(), ImageView.class).performClick();
		assertFalse(panel.isShowing());
		// The icon returned by showJGs is hidden so that no popup is left showing after the test.
		MiApiConnect.getMiapiConnectInstance().showJGs(activity).hide();
	}

	@Test
	public void thePanelBuilderListenersReachTheDialog() {
		// fired[0] records the show listener and fired[1] the dismiss listener; Dialog delivers
		// both through handler messages, hence the idle below.
		boolean[] fired = new boolean[2];
		NineWindow panel = new NineWindow.Builder(activity).setOnShowListener(d -> fired[0] = true)
				.setOnDismissListener(d -> fired[1] = true).create();
		panel.show();
		panel.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fired[0] && fired[1]);
	}

	@Test
	public void aRemovedGridEntryLeavesTheCountAndDisplayStates() {
		new Unit(activity);
		FloatDataManager data = FloatDataManager.getInstance();
		// Two ads are parsed into the shared FloatDataManager; removing ad 1 leaves one
		// uninstalled entry, and after resetDisplay the entry now at index 0 reads noDisplay.
		new JSParseHandler().parse("{\"state\":\"success\",\"data\":[{\"ad_id\":\"1\"},{\"ad_id\":\"2\"}]}");
		data.removeData("1");
		assertEquals(1, data.countUninstalled());
		data.resetDisplay();
		assertEquals(DataFloat.DisplayState.noDisplay, data.getDisplayState(0));
	}
}
