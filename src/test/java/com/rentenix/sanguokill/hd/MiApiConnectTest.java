/*
 * Robolectric tests drive MiApiConnect, its offer wall MiApiActivity and the pop, banner and exit
 * ads against LocalServer, with external storage mounted so that downloads and cached images land
 * in its miapi directory. Points callbacks are stored as text in a thread-safe list that the tests
 * poll with until. Wall actions are sent straight to the JavaScript bridge that the wall registers
 * as wallboard on the static MiApiActivity.webView, the same calls the served page makes. Every
 * test connects with ConnectMiApi before it reads getMiapiConnectInstance.
 */
package com.rentenix.sanguokill.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import stubs.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MiApiConnectTest {

	/**
	 * Written from callbacks that can run on worker threads, so a CopyOnWriteArrayList is used;
	 * tests wait for exact strings in it.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<>();

	/**
	 * The one-argument callback records a bare balance ("points 40"), and the two-argument one
	 * records total and earned, e.g. total 30 with 20 earned gives "points 30 +20".
	 */
	private final MiApiNotifier notifier = new MiApiNotifier() {
		public void getUpdatePoints(int points) { heard.add("points " + points); }
		public void getUpdatePoints(int total, int earned) { heard.add("points " + total + " +" + earned); }
		public void getUpdatePointsFailed(String error) { heard.add("failed " + error); }
	};

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		// Downloads and pop images are written to the miapi directory on external storage, and
		// several tests check for files there, so the storage must read as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// each test starts like a new process, whose first connect makes the display-ad manager
		Field displayAd = MiApiConnect.class.getDeclaredField("miapiDisplayAd");
		displayAd.setAccessible(true);
		displayAd.set(null, null);
	}

	/** Connects as the app, opens the offer wall and returns the wall's activity. */
	private MiApiActivity openWall(String app) {
		// ConnectMiApi sets up the instance that getMiapiConnectInstance returns below.
		MiApiConnect.ConnectMiApi(activity, app, "secret");
		MiApiConnect.getMiapiConnectInstance().showOffers(notifier);
		// Robolectric does not launch the activity, so the intent is read from the application's
		// record of started activities and then built into the wall by hand.
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(MiApiActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MiApiActivity.class, intent).setup().get();
	}

	private MiApiActivity.WallBoardJavaScriptInterfaceNow bridge() {
		// Looks up the bridge by its JavaScript name on the static webView of the most recently
		// created wall, so it is only valid after openWall.
		return (MiApiActivity.WallBoardJavaScriptInterfaceNow) shadowOf(MiApiActivity.webView).getJavascriptInterface("wallboard");
	}

	/**
	 * Builds the JSON that the wall page passes to download: id gives the ad id, track id "t"+id
	 * and package com.example.wall.game+id, and steps_point grants 10 for the install and 20 and
	 * then 5 for activations, which are the totals the download test expects.
	 */
	private static String wallAd(String id, String app) throws Exception {
		return new JSONObject().put("ad_id", id).put("app_name", app).put("package_name", "com.example.wall.game" + id)
				.put("download_url", LocalServer.base() + "/files/app.apk").put("track_id", "t" + id).put("point", 30)
				.put("steps_point", new JSONObject("{\"install\":10,\"active\":[20,5]}")).put("tips_text", "tips")
				.put("point_duration", 1).toString();
	}

	/** Installs a launchable app. */
	private void install(String pkg) throws Exception {
		// A MAIN/LAUNCHER activity makes the package count as installed and launchable, which both
		// checkstate and a second download dispatch depend on.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	@Test
	public void connectThenShowOffersOpensTheWallOnTheServersPage() throws Exception {
		openWall("wall-open");
		String url = shadowOf(MiApiActivity.webView).getLastLoadedUrl();
		// Channel and user are empty but are still sent as empty parameters, after the app key and
		// before the package.
		assertEquals(LocalServer.base() + "/api/sdk/wallboard?app_id=wall-open&app_key=secret&channel=&user=&package="
				+ activity.getPackageName(), url);
		assertNotNull(bridge());
		String page = Bsce.connectToURL(url, "");
		// The served page defines updateState and asks the bridge for checkstate, the same call
		// the checkstate test makes directly.
		assertTrue(page.contains("function updateState") && page.contains("wallboard.dispatch('checkstate'"));
	}

	@Test
	public void theWallPageComesOverHttpsAndALinkThatOnlyNamesItsHostOpensInTheBrowser() throws Exception {
		MiApiConnect.ConnectMiApi(activity, "wall-host", "secret");
		MiApiConnect.getMiapiConnectInstance().showOffers(notifier);
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		// Without server.base the wall falls back to its built-in https host; the finally block
		// restores the local base so that later requests and tests still reach LocalServer.
		String base = System.clearProperty("server.base");
		MiApiActivity wall;
		try {
			wall = Robolectric.buildActivity(MiApiActivity.class, intent).setup().get();
		} finally {
			System.setProperty("server.base", base);
		}
		assertTrue(shadowOf(MiApiActivity.webView).getLastLoadedUrl().startsWith("https://api.offerwall.example/api/sdk/wallboard?"));

		// The link only mentions the local base inside its query, while its host is
		// elsewhere.example, so the wall must hand it to an outside activity rather than load it
		// itself.
		String away = "http://elsewhere.example/app?from=" + LocalServer.base();
		shadowOf(MiApiActivity.webView).getWebViewClient().shouldOverrideUrlLoading(MiApiActivity.webView, away);
		assertEquals(away, shadowOf(wall).getNextStartedActivity().getDataString());
	}

	@Test
	public void theDeprecatedConnectsOffersReachTheServer() throws Exception {
		// The older MiApiOfConnect also reaches the server, and the resulting balance of 40 comes
		// back through the one-argument callback.
		new MiApiOfConnect(activity, "of-app", "secret").awardPoints(notifier, 40);
		assertTrue(until(() -> heard.contains("points 40")));
	}

	@Test
	public void downloadFetchesTheApkAndTheInstallAndActivateReportsAddTheServersPoints() throws Exception {
		MiApiActivity wall = openWall("wall-download");
		// This first dispatch downloads the apk, and the downloaded report carries the ad id and
		// track id taken from wallAd.
		bridge().dispatch("download", wallAd("201", "Game201"));
		assertTrue(LocalServer.waitFor("GET /files/app.apk"));
		assertTrue(LocalServer.waitFor("/api/sdk/wallboard/stat/downloaded?app_id=wall-download", "ad_id=201", "track_id=t201"));
		Intent[] installer = new Intent[1];
		// The installer starts only after the download thread has finished, so it is polled for.
		assertTrue(until(() -> (installer[0] = shadowOf(wall).getNextStartedActivity()) != null));
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		// The apk is saved under miapi and named after app_name, so ad 201 becomes Game201.apk.
		assertTrue(installer[0].getData().getPath().endsWith("/miapi/Game201.apk"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "miapi/Game201.apk").isFile());

		// the user installs it: the install report earns the install points (10)
		install("com.example.wall.game201");
		assertTrue(until(() -> heard.contains("points 10")));
		assertTrue(LocalServer.waitFor("/stat/installed?app_id=wall-download", "ad_id=201"));

		// opening it from the wall launches it and the activate report earns the first active points (20)
		bridge().dispatch("download", wallAd("201", "Game201"));
		// Once the package is installed, the same download dispatch launches the app instead of
		// fetching the apk again.
		assertEquals("com.example.wall.game201", shadowOf(wall).getNextStartedActivity().getComponent().getPackageName());
		// The total of 30 is 10 for the install plus 20 for the first activation; active_count=0
		// marks that first step of [20,5].
		assertTrue(until(() -> heard.contains("points 30 +20")));
		assertTrue(LocalServer.waitFor("/stat/actived?app_id=wall-download", "ad_id=201", "active_count=0"));
	}

	@Test
	public void backPageGoesBackToTheListOrClosesTheWall() throws Exception {
		MiApiActivity wall = openWall("wall-back");
		bridge().dispatch("backPage", "{\"page_level\":\"detail\"}");
		// The looper is idled so that the work of the detail-level back has run before the URL is
		// read; from detail the wall returns to the list by script and does not finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:reDownPageStates()", shadowOf(MiApiActivity.webView).getLastLoadedUrl());
		assertFalse(wall.isFinishing());
		// only the back key acts as back: a volume key is left to the system
		assertFalse(wall.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(wall.isFinishing());
		bridge().dispatch("backPage", "{\"page_level\":\"list\"}");
		assertTrue(wall.isFinishing());
	}

	@Test
	public void aFailedDownloadStopsItsProgressNotice() throws Exception {
		MiApiActivity wall = openWall("wall-fail");
		bridge().dispatch("download", new JSONObject(wallAd("202", "Game202")).put("download_url", "http://nohost.invalid/a.apk").toString());
		// The .invalid host never resolves, so the download thread ends in failure; the test waits
		// until no DownLoadThread is left, then sleeps and idles so that the removal of the notice
		// has been handled.
		assertTrue(until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof MiApiActivity.DownLoadThread)));
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		// The progress notice uses the ad id, 202, as its notification id.
		assertNull(shadowOf((NotificationManager) wall.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(202));
	}

	@Test
	public void checkstateTellsNoneInstalledDownloadedDownloadingAndStaleDownloads() throws Exception {
		openWall("wall-state");
		install("com.example.wall.game2");
		File dir = new File(Environment.getExternalStorageDirectory(), "miapi");
		dir.mkdirs();
		// PrefStore miapiAppStats keeps per-app download timestamps under the app name followed by
		// dFinishTime or dStart.
		PrefStore stats = new PrefStore(activity, "miapiAppStats");
		for (String app : new String[] { "App3", "App4", "App5" }) {
			new File(dir, app + ".apk").createNewFile();
		}
		// App3 has a finished download, App4 a download started just now, and App5 one started a
		// minute ago.
		stats.putLong("App3dFinishTime", System.currentTimeMillis());
		stats.putLong("App4dStart", System.currentTimeMillis());
		stats.putLong("App5dStart", System.currentTimeMillis() - 60000);
		JSONObject ads = new JSONObject();
		for (int i = 1; i <= 5; i++) {
			ads.put("k" + i, new JSONObject().put("ad_id", i).put("app_name", "App" + i).put("package_name", "com.example.wall.game" + i));
		}
		// checkstate answers with JSON keyed by the ad id as a string, each value holding a state.
		JSONObject states = new JSONObject(bridge().dispatch("checkstate", ads.toString()));
		// App1 has nothing (0), App2 is installed (1), App3 is downloaded (2) and App4 is
		// downloading (3); App5 started 60 s ago and counts as stale, which reads 0 like no
		// download at all.
		String[] expected = { "0", "1", "2", "3", "0" };
		for (int i = 1; i <= 5; i++) {
			assertEquals("ad " + i, expected[i - 1], states.getJSONObject("" + i).getString("state"));
		}
	}

	@Test
	public void awardAndSpendGoThroughTheServerAndFetchGivesTheBalance() throws Exception {
		MiApiConnect.ConnectMiApi(activity, "points-app", "secret");
		MiApiConnect api = MiApiConnect.getMiapiConnectInstance();
		api.awardPoints(notifier, 50);
		assertTrue(until(() -> heard.contains("points 50")));
		// Spending 20 from the awarded 50 leaves 30, and the spend also reaches the server's
		// points/spend path.
		api.spendPoints(notifier, 20);
		assertTrue(until(() -> heard.contains("points 30")));
		assertTrue(LocalServer.waitFor("/wallboard/points/spend?app_id=points-app", "points=20"));
		// Clearing the list makes the next "points 30" come from showpoints rather than from the
		// earlier spend.
		heard.clear();
		api.showpoints(notifier);
		assertTrue(until(() -> heard.contains("points 30")));

		// the server refuses to spend more than the balance
		api.spendPoints(notifier, 100);
		// The failure message names the refused amount, 100.
		assertTrue(until(() -> heard.contains("failed spend 100")));
	}

	@Test
	public void popAdPreloadThenShowDisplaysTheImageOncePerCooldown() throws Exception {
		MiApiConnect.ConnectMiApi(activity, "pop-app", "secret");
		MiApiConnect api = MiApiConnect.getMiapiConnectInstance(activity);
		api.initPopAd(activity);
		// initPopAd caches the pop image as miapi/ad.png, and the test polls for that file before
		// showing the ad.
		assertTrue(until(() -> new File(Environment.getExternalStorageDirectory(), "miapi/ad.png").isFile()));
		api.showPopUpAd(activity);
		PopUpAdDialog pop = (PopUpAdDialog) ShadowDialog.getLatestDialog();
		assertTrue(pop.isShowing());
		// The ad image is the first sibling of the dialog's bar view.
		ImageView image = (ImageView) ((ViewGroup) pop.bar.getParent()).getChildAt(0);
		assertTrue(until(() -> image.getDrawable() != null));

		// A second show within the cooldown leaves the same dialog as the latest one instead of
		// making a new one.
		api.showPopUpAd(activity);
		assertSame(pop, ShadowDialog.getLatestDialog());

		// a tap offers the advertised app for download
		image.performClick();
		// The tap opens an AlertDialog whose message names the advertised app, Pop111.
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("Pop111"));
	}

	@Test
	public void aPopImageThatDoesNotDecodeLeavesNoCacheFile() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device
		MiApiConnect.ConnectMiApi(activity, "pop-bad", "secret");
		// An apk is not an image, so decoding fails and getbitmap returns null; the downloaded
		// bytes must not remain as a file under miapi.
		assertNull(MiApiConnect.getMiapiConnectInstance().getbitmap(LocalServer.base() + "/files/app.apk"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "miapi/app.apk").exists());
	}

	@Test
	public void bannerShowsReportsItsImpressionAndClickAndOpensTheUrlPage() throws Exception {
		MiApiConnect.ConnectMiApi(activity, "banner-app", "secret");
		View[] banner = new View[1];
		// getDisplayAd answers through the TDAN callback with a view whose background is the
		// banner bitmap.
		MiApiConnect.getMiapiConnectInstance().getDisplayAd(new TDAN() {
			public void getDisplayAdResponse(View adView) { banner[0] = adView; }
		});
		assertTrue(until(() -> banner[0] != null));
		assertNotNull(((BitmapDrawable) banner[0].getBackground()).getBitmap());
		// Showing the banner reports it as displayed with ad id 101 and track id b101.
		assertTrue(LocalServer.waitFor("/api/sdk/banner/stat/displayed?app_id=banner-app", "ad_id=101", "track_id=b101"));

		// A click reports clicked and then starts MiApiActivity on the banner's wallboard URL.
		banner[0].performClick();
		assertTrue(LocalServer.waitFor("/api/sdk/banner/stat/clicked?app_id=banner-app", "ad_id=101", "track_id=b101"));
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		MiApiActivity page = Robolectric.buildActivity(MiApiActivity.class, intent).setup().get();
		assertEquals(LocalServer.base() + "/api/sdk/wallboard", shadowOf(MiApiActivity.webView).getLastLoadedUrl());

		// links of the wall's host stay in the page, others open in the browser and close it
		WebViewClient client = shadowOf(MiApiActivity.webView).getWebViewClient();
		client.shouldOverrideUrlLoading(MiApiActivity.webView, LocalServer.base() + "/api/sdk/wallboard?page=2");
		assertEquals(LocalServer.base() + "/api/sdk/wallboard?page=2", shadowOf(MiApiActivity.webView).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(MiApiActivity.webView, "http://elsewhere.example/app");
		assertEquals("http://elsewhere.example/app", shadowOf(page).getNextStartedActivity().getDataString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void exitAdsExitButtonCallsOnExit() throws Exception {
		MiApiConnect.ConnectMiApi(activity, "exit-app", "secret");
		boolean[] exited = new boolean[1];
		MiApiConnect.getMiapiConnectInstance().showExitAd(activity, new MPExitListener() {
			public void onExit() { exited[0] = true; }
		});
		ExitAdDialog ad = (ExitAdDialog) ShadowDialog.getLatestDialog();
		// The second child of the dialog's bar is the exit button, labelled 退出.
		assertEquals("退出", ((Button) ad.bar.getChildAt(1)).getText());
		ad.bar.getChildAt(1).performClick();
		assertTrue(exited[0]);
		// Pressing exit calls onExit and also dismisses the dialog.
		assertFalse(ad.isShowing());
	}

	@Test
	public void exitWithoutNetworkAsksAndCallsOnExitOnConfirm() throws Exception {
		MiApiConnect.ConnectMiApi(activity, "exit-app", "secret");
		// With no active network, showExitAd shows a plain confirmation dialog instead of the ad.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		boolean[] exited = new boolean[1];
		MiApiConnect.getMiapiConnectInstance().showExitAd(activity, new MPExitListener() {
			public void onExit() { exited[0] = true; }
		});
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确认退出吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog button clicks are delivered through a handler message, so the looper is
		// idled before onExit is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(exited[0]);
	}
}
