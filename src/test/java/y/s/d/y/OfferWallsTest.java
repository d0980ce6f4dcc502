/*
 * Tests the offer wall. OfferWalls opens an OfferWallActivity or an OfferWallDialog whose
 * OfferWebView loads a server page keyed by the publisher id. That page drives everything else
 * through the JavaScriptInterface registered as "OfferWalls". The tests call this bridge directly
 * to move a task through its states, from undownloaded to downloaded, installed and launched, and
 * to change points and currency, read settings and send logs. Results are checked through the web
 * view's last loaded URL, notifications, started intents, the console log and the local server's
 * requests, and the default CrashHandler is tested on its own.
 */
package y.s.d.y;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;

import stubs.LocalServer;
import y.s.d.y.c.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class OfferWallsTest {

	private static final String GAME = "com.example.ysdy.game";

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Set before every test, and the same value appears in the expected wall and log URLs.
		OfferWalls.setPublisherId("12_34");
	}

	/** Opens the wall activity as the game does and returns its web view. */
	private OfferWebView openWall() {
		// Captures the intent the call started and builds the activity from it, so its extras
		// reach the wall.
		OfferWalls.showOfferWallActivity(activity);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Activity wall = Robolectric.buildActivity(OfferWallActivity.class, intent).setup().get();
		return (OfferWebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static JavaScriptInterface bridge(OfferWebView web) {
		// The page reaches the bridge under the name OfferWalls, and this returns that same
		// object.
		return (JavaScriptInterface) shadowOf(web).getJavascriptInterface("OfferWalls");
	}

	/** The task JSON the wall page hands to onTaskStart. */
	private static String task(String status, String apk) throws Exception {
		// Every URL field points at the local server. durl is URL-encoded, and po is the 30 points
		// credited once the task completes.
		String log = LocalServer.base() + "/ysdy/log?pid=12_34&id=201";
		return new JSONObject().put("status", status).put("pn", GAME).put("po", 30).put("step", 2)
				.put("durl", URLEncoder.encode(LocalServer.base() + apk, "UTF-8")).put("endlog", log + "&type=end")
				.put("alog", log + "&type=activate").put("id", "201").put("name", "Example Game").toString();
	}

	private static String status(JavaScriptInterface js, String info) throws Exception {
		// checkApkStatus answers with JSON, and only its status field is compared.
		return new JSONObject(js.checkApkStatus(info)).getString("status");
	}

	@Test
	public void wallActivityAndDialogLoadTheServersPagesAndAMalformedIdIsRefused() throws Exception {
		OfferWalls.showOfferWallActivity(activity);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(OfferWallActivity.class.getName(), intent.getComponent().getClassName());
		String url = intent.getStringExtra("curl");
		// The wall URL carries the publisher id and mode=activity, while the dialog asks for
		// mode=dialog.
		assertEquals(LocalServer.base() + "/ysdy/wall?pid=12_34&mode=activity", url);
		Activity wall = Robolectric.buildActivity(OfferWallActivity.class, intent).setup().get();
		OfferWebView web = (OfferWebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// back on the page's detail view goes back to the list, not out of the wall
		bridge(web).setDetaiShown(true);
		wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("javascript:Fennelin.util.hideDetail()", shadowOf(web).getLastLoadedUrl());
		assertFalse(wall.isFinishing());

		OfferWalls.showOfferWallDialog(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof OfferWallDialog && dialog.isShowing());
		OfferWebView dialogWeb = (OfferWebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(LocalServer.base() + "/ysdy/wall?pid=12_34&mode=dialog", shadowOf(dialogWeb).getLastLoadedUrl());

		OfferWalls.setPublisherId("YOUR_YISOU_PUBLISHER_ID");
		try {
			// An id in the other form throws IllegalArgumentException before any activity is
			// started.
			OfferWalls.showOfferWallActivity(activity);
			fail("a malformed publisher id opens the wall");
		} catch (IllegalArgumentException expected) {
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void wallActivityClosesItsProgressDialogWhenDestroyedBeforeThePageLoads() {
		OfferWalls.showOfferWallActivity(activity);
		ActivityController<OfferWallActivity> wall = Robolectric.buildActivity(OfferWallActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup();
		// The progress dialog opened during setup must be dismissed by destroy, even though the
		// page never loaded.
		assertTrue(wall.get().progressDialog.isShowing());
		wall.pause().stop().destroy();
		assertFalse(wall.get().progressDialog.isShowing());
	}

	@Test
	public void bridgeTasksDownloadInstallAndLaunchTheAppAndItsEndLogAwardsThePoints() throws Exception {
		OfferWebView web = openWall();
		JavaScriptInterface js = bridge(web);
		String info = task("", "/files/app.apk");
		assertEquals("UNACTIVATE_UNDOWNLOADED", status(js, info));
		// Only the change in this count is checked, so its starting value does not matter.
		int downloads = js.getIntradayDownloadCount();

		// In this state the task downloads the APK and posts one notification. The status becomes
		// UNACTIVATE_DOWNLOADED once the file is saved, and the daily count rises by one.
		js.onTaskStart(task("UNACTIVATE_UNDOWNLOADED", "/files/app.apk"));
		assertTrue(until(() -> js.checkApkStatus(info).contains("\"UNACTIVATE_DOWNLOADED\"")));
		assertTrue(until(() -> js.getIntradayDownloadCount() == downloads + 1));
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());

		// In the downloaded state the task opens the package installer on the saved APK.
		js.onTaskStart(task("UNACTIVATE_DOWNLOADED", "/files/app.apk"));
		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(178, new File(install.getData().getPath()).length());
		// the wall started this install, so the app's task now waits for its activation
		assertEquals("ACTIVATE_DOWNLOADED", status(js, info));

		PackageInfo game = new PackageInfo();
		game.packageName = GAME;
		shadowOf(activity.getPackageManager()).installPackage(game);
		ComponentName main = new ComponentName(GAME, GAME + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// Once the package is installed with a launcher activity, the status becomes
		// ACTIVATE_INSTALLED.
		assertEquals("ACTIVATE_INSTALLED", status(js, info));
		int points = OfferWalls.getPoints(activity);

		// In the installed state the task launches the app and requests the end log. It also
		// credits po points, shows a message on the page and removes the notification.
		js.onTaskStart(task("ACTIVATE_INSTALLED", "/files/app.apk"));
		assertEquals(main, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());
		assertTrue(until(() -> OfferWalls.getPoints(activity) == points + 30));
		assertTrue(LocalServer.waitFor("/ysdy/log?pid=12_34&id=201&type=end"));
		assertEquals("javascript:Fennelin.showMessage(\"获取到 30 积分~！\") ;", shadowOf(web).getLastLoadedUrl());
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void aDownloadTheServerCannotServeLeavesNoFileAndTellsThePage() throws Exception {
		OfferWebView web = openWall();
		JavaScriptInterface js = bridge(web);
		int downloads = js.getIntradayDownloadCount();
		js.onTaskStart(task("UNACTIVATE_UNDOWNLOADED", "/files/missing.apk"));
		// A failed download is reported to the page by app name. The status stays undownloaded and
		// the daily count is unchanged.
		assertTrue(until(() -> shadowOf(web).getLastLoadedUrl().contains("Example Game 下载失败")));
		assertEquals("UNACTIVATE_UNDOWNLOADED", status(js, task("", "/files/missing.apk")));
		assertEquals(downloads, js.getIntradayDownloadCount());
	}

	@Test
	public void pointsAddedAndSpentThroughTheBridgeChangeTheBalanceAndReachTheListeners() throws Exception {
		List<String> heard = new ArrayList<>();
		OfferWalls.setPointsChangeListener(activity, points -> heard.add("total " + points));
		OfferWalls.setEarnPointsListener(points -> heard.add("earned " + points));
		JavaScriptInterface js = bridge(openWall());
		int start = OfferWalls.getPoints(activity);

		// addPoints notifies the total listener and then the earned listener, while subPoints
		// notifies only the total listener. Starting from 100, heard gets total 150, earned 50,
		// then total 130.
		js.addPoints("50");
		js.subPoints("20");
		assertEquals(start + 30, OfferWalls.getPoints(activity));
		assertEquals("{\"points\":" + (start + 30) + "}", js.getPoints());
		assertEquals(Arrays.asList("total " + (start + 50), "earned 50", "total " + (start + 30)), heard);

		// more than the balance, or nothing, is refused and changes nothing
		assertFalse(OfferWalls.subPoints(activity, start + 31));
		js.addPoints("0");
		assertEquals(start + 30, OfferWalls.getPoints(activity));
		// heard still holds only the three earlier entries, so the refused calls notified no
		// listener.
		assertEquals(3, heard.size());

		// A currency name set through the bridge is read back through OfferWalls.
		js.setCurrencyName("金币");
		assertEquals("金币", OfferWalls.getCurrencyName(activity));
	}

	@Test
	public void bridgeAnswersSettingsAndSendsLogsWithTheServersReply() throws Exception {
		OfferWebView web = openWall();
		JavaScriptInterface js = bridge(web);
		// Settings arrive as a JSON string holding the currency name and the publisher id.
		JSONObject settings = new JSONObject(js.getServerSettings());
		assertEquals("金币", settings.getString("currency"));
		assertEquals("12_34", settings.getString("pid"));

		js.sendLogWithCallback(LocalServer.base() + "/ysdy/log?type=show&id=201", "shown");
		// The server's JSON reply is passed to the named page function as a quoted string, so its
		// inner quotes are escaped.
		assertTrue(until(() -> "javascript:shown(\"{\\\"state\\\":1}\")".equals(shadowOf(web).getLastLoadedUrl())));

		js.log("page ready");
		assertTrue(ShadowLog.getLogsForTag("console").stream().anyMatch(l -> l.msg.equals("page ready")));
	}

	@Test
	public void uncaughtExceptionsAreLoggedAndHandedToTheWrappedHandler() {
		// The default handler is already a CrashHandler before this test installs anything.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		List<Throwable> handed = new ArrayList<>();
		RuntimeException boom = new RuntimeException("boom");
		// The handler logs the throwable under the CrashHandler tag and passes the same instance
		// to the handler it wraps.
		new CrashHandler((thread, e) -> handed.add(e)).uncaughtException(Thread.currentThread(), boom);
		assertSame(boom, handed.get(0));
		assertTrue(ShadowLog.getLogsForTag("CrashHandler").stream().anyMatch(l -> l.msg.contains("RuntimeException: boom")));
	}
}
