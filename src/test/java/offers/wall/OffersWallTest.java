package offers.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.MainLooper.until;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import offers.wall.download.services.DownloadService;
import offers.wall.util.AppStorage;
import offers.wall.util.WallDirs;
import stubs.LocalServer;
import stubs.OffersServer;

@RunWith(RobolectricTestRunner.class)
public class OffersWallTest {

	private static final String GAME = "com.example.offers.game";

	private static final String READER = "com.example.offers.reader";

	/**
	 * Points passed to the offers listener, in order.
	 */
	private final List<Integer> awarded = new CopyOnWriteArrayList<>();

	private Application app;

	@Before
	public void setUp() throws Exception {
		LocalServer.start();
		app = RuntimeEnvironment.getApplication();
		// OffersManager is configured through static calls, so the listener is pointed at this
		// test's new list before each test.
		OffersManager.setOffersListener(awarded::add);
	}

	/**
	 * The wall's content view is an OffersView, whose first child group wraps the WebView.
	 */
	private static OffersView offersView(OffersActivity activity) {
		return (OffersView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static WebView webView(OffersActivity activity) {
		return (WebView) ((ViewGroup) offersView(activity).getChildAt(0)).getChildAt(0);
	}

	/** The page navigates to url, as its links and scripts do. */
	private static void navigate(OffersActivity activity, String url) {
		// Calls the client directly instead of loading a page, so each command is handled as if
		// the page had navigated.
		offersView(activity).webClient.shouldOverrideUrlLoading(webView(activity), url);
	}

	private static String lastUrl(OffersActivity activity) {
		// Commands answer the page by loading javascript: URLs, so the last loaded URL is the
		// reply.
		return shadowOf(webView(activity)).getLastLoadedUrl();
	}

	/**
	 * Matches by substring in each raw JSON event. The advertId match is exact because it is
	 * quoted. The eventType match is a prefix match on the number, so 12 would also match an event
	 * with 128.
	 */
	private static boolean heard(String advertId, int eventType) {
		for (String event : OffersServer.events) {
			if (event.contains("\"advertId\":\"" + advertId + "\"") && event.contains("\"eventType\":" + eventType)) {
				return true;
			}
		}
		return false;
	}

	private OffersActivity openWall() {
		// Built without intent extras. It relies on whatever showOffers stored earlier, such as
		// the app id and extra data.
		return Robolectric.buildActivity(OffersActivity.class).setup().get();
	}

	@Test
	public void showOffersOpensTheWallWhoseAwardPointsReachTheListener() throws Exception {
		Context host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		// The activity is started through the application, so the intent is read from the app's
		// shadow, not from the host's.
		OffersManager.showOffers(host, "YOUR_BAILING_APP_KEY");
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(OffersActivity.class.getName(), started.getComponent().getClassName());

		OffersActivity activity = Robolectric.buildActivity(OffersActivity.class, started).setup().get();
		// The wall first loads the bundled default page from assets.
		assertEquals("file:///android_asset/oto_default.html", lastUrl(activity));
		// The decoded argument reaches the listener as an integer, so 5 in gives 5 out.
		navigate(activity, "o2o://awardPoints::/5");
		assertEquals(Collections.singletonList(5), awarded);
	}

	@Test
	public void pageCommandsFetchDataOpenTheListAndClose() throws Exception {
		Context host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		OffersManager.showOffers(host, "YOUR_BAILING_APP_KEY", new JSONObject().put("user", "u1"));
		OffersActivity activity = openWall();

		navigate(activity, "o2o://fetchData");
		String init = lastUrl(activity);
		// fetchData replies by calling the page's init function with a JSON string. The object is
		// cut from the first { to the last }.
		assertTrue(init.startsWith("javascript:sdkFn.callJsMethodInit('{"));
		JSONObject request = new JSONObject(init.substring(init.indexOf('{'), init.lastIndexOf('}') + 1));
		assertEquals("YOUR_BAILING_APP_KEY", request.getString("appId"));
		// The extra JSON given to showOffers comes back as a string, not as a nested object.
		assertEquals("{\"user\":\"u1\"}", request.getString("extraData"));
		assertEquals(request.getString("deviceId"), request.getJSONObject("deviceInfo").getString("androidId"));

		navigate(activity, "o2o://networkStatus");
		// networkStatus passes a quoted string to the page, '1' in this environment.
		assertEquals("javascript:callJsMethodNetwork('1')", lastUrl(activity));
		navigate(activity, "o2o://redirectToIntegralWall");
		assertEquals(LocalServer.base() + "/offerwall/android/list.html", lastUrl(activity));

		// Back is handed to the page as backAction instead of closing the wall. Only
		// closeIntegralWall finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("javascript:sdkFn.backAction()", lastUrl(activity));
		navigate(activity, "o2o://closeIntegralWall");
		assertTrue(activity.isFinishing());
	}

	private static String downloadCommand(String url, String packageName) throws Exception {
		// A minimal offer with 50 points and no trial time. Its JSON is URL-encoded as the
		// command's single argument.
		JSONObject offer = new JSONObject().put("url", url).put("advertId", "201").put("appName", "Sample Game")
				.put("sessionId", "s1").put("packageName", packageName).put("integral", 50).put("trialDuration", 0);
		return "o2o://download::/" + URLEncoder.encode(offer.toString(), "UTF-8");
	}

	/** Runs the download service on the intent the command started, as the system would. */
	private void runDownloadService() {
		// The command only starts the service, so the service is built here and given that intent
		// with start id 1.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void downloadCommandFetchesTheApkFromTheServerAndStartsTheInstall() throws Exception {
		OffersActivity activity = openWall();
		navigate(activity, downloadCommand(LocalServer.base() + "/files/app.apk", GAME));
		// The toast appears as soon as the command is accepted, before the service has run.
		assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
		runDownloadService();

		Intent[] install = new Intent[1];
		// A lambda cannot assign a local variable, so the captured intent is stored in a
		// one-element array.
		assertTrue(until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// The APK is saved in WallDirs.downloadDir under the package name, and its length matches
		// the file the server serves.
		assertEquals(new File(WallDirs.downloadDir, GAME + ".apk"), apk);
		assertEquals(178, apk.length());
		assertEquals("javascript:sdkFn.downloadComplete('201')", lastUrl(activity));
		// The offer JSON is kept in AppStorage keyed by package name. The package receiver reads
		// that record when the package is installed.
		assertEquals("201", new JSONObject(AppStorage.get(app, GAME)).getString("advertId"));
		assertTrue(LocalServer.waitFor("GET /files/app.apk"));
		assertTrue(until(() -> heard("201", 128) && heard("201", 129)));
	}

	@Test
	public void downloadsThatCannotStartOrFinishSaySo() throws Exception {
		OffersActivity activity = openWall();
		// Two commands are refused before any service starts: malformed JSON, and a package name
		// containing ../, which as a file name would leave the download folder.
		navigate(activity, "o2o://download::/" + URLEncoder.encode("{not json", "UTF-8"));
		navigate(activity, downloadCommand(LocalServer.base() + "/files/app.apk", "../" + GAME));
		assertNull(shadowOf(app).getNextStartedService());

		navigate(activity, downloadCommand(LocalServer.base() + "/files/missing.apk", GAME));
		runDownloadService();
		// A file the server lacks ends in a failure toast that names the app, and no file is left
		// behind.
		assertTrue(until(() -> "文件不存在,Sample Game下载失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(new File(WallDirs.downloadDir, GAME + ".apk").exists());
	}

	@Test
	public void packageAddedPostsTheInstallEventsAndTheTrialAlarmPostsTheTrialEvent() throws Exception {
		// as a cold broadcast finds it: the download folder not yet known, the APK and its record left there
		WallDirs.downloadDir = null;
		// With downloadDir cleared, the receiver has to find the APK in the app's external files
		// folder named download.
		File apk = new File(app.getExternalFilesDir("download"), READER + ".apk");
		apk.createNewFile();
		AppStorage.put(app, READER, "{\"advertId\":\"202\",\"appName\":\"Sample Reader\",\"sessionId\":\"s2\","
				+ "\"packageName\":\"" + READER + "\",\"integral\":80,\"trialDuration\":60000}");
		ComponentName main = new ComponentName(READER, READER + ".Main");
		// Registers a launcher activity for the package so the receiver has something to start.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

		// Robolectric drops the manifest filter's data scheme, so the receiver is called as the system would
		APPReceiver receiver = new APPReceiver();
		// The package name is taken from the package: data URI.
		receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + READER)));
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
		assertFalse(apk.exists());
		assertTrue(until(() -> heard("202", 130) && heard("202", 131)));

		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		// The trial alarm is set trialDuration, 60000 ms, ahead. The check allows 10 s of slack.
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 50000);
		// Puts the app in the process list as a foreground process before the alarm's intent is
		// delivered.
		RunningAppProcessInfo reader = new RunningAppProcessInfo(READER, 1, null);
		reader.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(reader));
		// The PendingIntent saved in the alarm is delivered by hand to the same receiver.
		receiver.onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		assertTrue(until(() -> heard("202", 132)));
		assertTrue(until(() -> "\"Sample Reader\"积分任务已完成".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void anAppWithoutALaunchScreenStillPostsItsInstallEventAndStartsItsTrial() throws Exception {
		String service = "com.example.offers.service";
		AppStorage.put(app, service, "{\"advertId\":\"203\",\"appName\":\"Sample Service\",\"sessionId\":\"s3\","
				+ "\"packageName\":\"" + service + "\",\"integral\":20,\"trialDuration\":60000}");
		new APPReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + service)));
		// No launcher activity is registered, so nothing is started, yet the install event and
		// trial still proceed.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(until(() -> heard("203", 131)));
		// A marker keyed as package_advertId is stored, with the key itself as its value.
		assertEquals(service + "_203", AppStorage.get(app, service + "_203"));
	}
}
