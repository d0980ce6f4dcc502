/*
 * Runs an offer wall inside a WebView and follows each offered app from download through install
 * to first launch, reporting each step over HTTP. The page calls Java through the "wallboard"
 * object's dispatch method, and Java answers by loading javascript: URLs through the
 * myupdatewebviewstate handler. DownLoadThread writes the APK, refreshes a notification each
 * second, records start and finish times in the "miapiAppStats" preferences and then opens the
 * system installer. A PACKAGE_ADDED receiver and polling TimerTasks detect install and launch,
 * report them, and pass awarded points to the MiApiNotifier. Per-offer state lives in PrefStore
 * files keyed by ad id, app name or package name, plus fields such as oconnectURLParams and fspath
 * that onCreate must set before any of this runs.
 */
package com.rentenix.sanguokill.hd;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects launch extras: an "includeUrl" extra shows that single page, otherwise the wallboard
 * page is built from "URL_PARAMS". The package receiver registered in onCreate lives until
 * onDestroy, so install detection only works while this activity exists.
 */
public class MiApiActivity extends Activity {
    /**
     * Static, so the inner tasks, receiver and handler all reach the same view. Most senders check
     * it for null before posting a script message. onDestroy clears its cache, history and form
     * data but does not reset the reference.
     */
    static WebView webView = null;
    /**
     * Copied from MiApiOffers.miapiNotifier only in wallboard mode. In includeUrl mode it stays
     * null, and every point callback below is skipped because each is guarded by a null check.
     */
    MiApiNotifier miapiNotifier;

    NotificationManager notificationManager;
    private String pageUrl = null;
    /**
     * Back-key state. 0 means initial or list level, 1 means the next back press finishes the
     * activity (connection failure, or backPage with a non-list level), and 2 is set whenever a
     * page finishes loading.
     */
    private int pageState = 0;
    private String clientPackage = "";
    /**
     * Query-string prefix put in front of every stat request (installed, actived, downloaded).
     * onCreate copies urlParams into it, so in includeUrl mode it is the empty string.
     */
    String oconnectURLParams;
    private String urlParams = "";
    final String TAPJOY_OFFERS = "QMOffers";
    /**
     * When true, a link that leaves the wall host is handed to another app and this activity also
     * finishes.
     */
    private boolean includeUrlMode = false;

    private ProgressBar progressBar;
    final String LUYI = "luyiqmofferswebview";

    /**
     * Both handlers are created while the activity object is constructed, which ties them to the
     * main thread's looper. Runnables posted to mainHandler, such as the download toasts,
     * therefore run on the UI thread even when posted from worker threads.
     */
    Handler mainHandler = new Handler();
    Handler workHandler = new Handler();

    /**
     * Set by PackageReceiverTest when the offered app is installed but not yet seen running. Every
     * activation-announce thread and the InstallApkCheck run task cancel it, so a single
     * successful launch report stops the polling.
     */
    Timer activeTimer;
    /**
     * Assigned in DownLoadThread.down. The download branch of dispatch declares a local of the
     * same name, so that path does not touch this field.
     */
    Timer installTimer;
    private PackageReceiverTest packageReceiver;

    /**
     * Base directory for APK paths when external storage is not mounted. It is set once in
     * onCreate, so DownLoadThread and InstallApkCheck build their internal paths from the state
     * seen at that moment.
     */
    String fspath = "";

    private boolean wallboardMode = true;
    private final boolean logop = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate because pageUrl, urlParams and the mode flags must
        // be settled before the view is built below.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            // An "includeUrl" extra takes priority. When it is present, URL_PARAMS is ignored and
            // urlParams stays empty.
            if(bundle.getString("includeUrl") != null)
            {

                includeUrlMode = true;
                pageUrl = bundle.getString( "includeUrl");
                wallboardMode = false;
            }
            else
            {
                includeUrlMode = false;
                this.wallboardMode = true;
                urlParams = bundle.getString("URL_PARAMS");
                // The base URL ends in '?', so URL_PARAMS is appended directly. For example,
                // "uid=3&ch=a" becomes the rebased base followed by "uid=3&ch=a". Bsce.rebase is
                // applied to the base only, never to the parameters.
                pageUrl = Bsce.rebase("https://api.offerwall.example/api/sdk/wallboard?") + urlParams;
            }
        }


        // Only spaces are escaped, and every one of them is. For example, "name=a b" becomes
        // "name=a%20b". Other characters pass through unchanged.
        pageUrl = pageUrl.replaceAll(" ", "%20");
        clientPackage = ClientInfo.getClientPackage();
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before any setContentView call below, because the
        // framework rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //注册安装监听
        packageReceiver = new PackageReceiverTest();
        // PACKAGE_ADDED broadcasts carry a package: data URI, so the filter needs the "package"
        // data scheme to match at all. The receiver must be unregistered in onDestroy.
        IntentFilter intentFilter=new IntentFilter("android.intent.action.PACKAGE_ADDED");
        intentFilter.addDataScheme("package");
        this.registerReceiver(packageReceiver, intentFilter);

        if(MiApiOffers.oconnectURLParams != null)
        {
            long updateDateMills = System.currentTimeMillis();
            Long.parseLong("1377673103506");
            // In both branches oconnectURLParams ends up equal to urlParams, so stat requests
            // carry the same query as the wallboard page itself.
            oconnectURLParams = urlParams;
        }
        else
        {
            long updateDateMills = System.currentTimeMillis();
            Long.parseLong("1377673103506");
            oconnectURLParams = urlParams;
        }
        //外部存储已挂载时使用外部存储,否则使用内部存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fspath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        else {
            fspath = this.getFilesDir().getPath();
        }

        // When AppConfig.connectflg is false, no WebView is created, so webView keeps whatever
        // value it already had (null on a first launch), and only the error text is shown.
        if(AppConfig.connectflg)
        {
            RelativeLayout layout = new RelativeLayout(this);
            webView = new WebView(this);
            // QMWebViewClient drives the spinner and pageState and decides which links stay inside
            // the WebView.
            webView.setWebViewClient(new QMWebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            webView.setVerticalScrollBarEnabled(false);
            WebSettings webSettings = webView.getSettings();
            // JavaScript has to be on for the page to call the wallboard bridge and for the
            // javascript: URLs sent through myupdatewebviewstate to run.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
            // Large spinner centred over the page. onPageStarted shows it for each load and
            // onPageFinished hides it.
            progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
            progressBar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            barParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressBar.setLayoutParams(barParams);
            // The WebView is added before the spinner so the spinner draws on top of it in the
            // RelativeLayout.
            layout.addView(webView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layout.addView(progressBar);
            setContentView(layout);
            if(wallboardMode)
            {
                miapiNotifier = MiApiOffers.miapiNotifier;
                // The page reaches the bridge as window.wallboard, calling
                // wallboard.dispatch(action, data). This happens only in wallboard mode, so an
                // includeUrl page has no bridge.
                webView.addJavascriptInterface(new WallBoardJavaScriptInterfaceNow(), "wallboard");

                // The remind-later time is stored by the negative button of downFrUrl under the
                // same preferences name and key. 24*3600*1000 = 86,400,000 ms, so at most one
                // prompt window opens per day for each app name.
                if(ConnectRequester.versionUpdate  )
                {
                    long remindLaterTime = new PrefStore(MiApiActivity.this, "miapiVerCheck").getLong("" + ConnectRequester.updateAppName);
                    SharedPreferences sp = getSharedPreferences("miapiVerCheck", Context.MODE_PRIVATE);
                    sp.getLong("" + ConnectRequester.updateAppName, Integer.MAX_VALUE);
                    if(System.currentTimeMillis() - remindLaterTime > 24*3600*1000)
                    {
                        new Thread(new Runnable() {
                            public void run() {
                            }
                        }).start();
                    }
                }

            }



            // The page loads only after the bridge is attached, so scripts that call wallboard
            // during the first load can find it.
            webView.loadUrl(pageUrl);
        }
        else
        {
            // Setting pageState to 1 makes the first back press finish the activity, because there
            // is no page history to go back through.
            pageState = 1;
            RelativeLayout layout = new RelativeLayout(this);
            TextView viewconnecterror = new TextView(this);
            viewconnecterror.setText("连接失败,请检查网络或返回重试");
            RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                    ,RelativeLayout.LayoutParams.WRAP_CONTENT);
            barParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(viewconnecterror,barParams);
            layout.setBackgroundColor(Color.WHITE);
            setContentView(layout);
        }
        // Obtained in both branches. downFile and the download handler use it, so it must exist
        // before the page can ask for a download.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
    /**
     * Asks the user to update appName. Confirming downloads updateUrl on a worker thread and then
     * opens the installer. "Later" stores the current time, which onCreate compares against a
     * one-day window. A null URL returns at once, without showing a dialog.
     */
    final void downFrUrl(final String appName,final  String updateUrl)
    {
        if (updateUrl == null) return;
        new AlertDialog.Builder(this)
                .setTitle("应用" + appName + "有新版本")
                .setMessage("点确定更新:" + appName + "!")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // A new progress dialog is built on each confirm and kept in the
                                // listener's pBar field, so downFile and the error paths on the
                                // worker thread can reach it.
                                pBar = new ProgressDialog(MiApiActivity.this);
                                pBar.setTitle("正在下载");
                                pBar.setMessage("请稍候...");
                                pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                // Passing a null Message makes this button simply dismiss the
                                // dialog, while the download keeps running.
                                pBar.setButton("点击隐藏下载窗口", (Message) null);
                                downFile(updateUrl);
                            }

                            ProgressDialog pBar;

                            private void downFile(final String url) {
                                pBar.show();
                                // The HTTP request runs off the UI thread because Android does not
                                // allow network calls on the main thread.
                                new Thread() {
                                    public void run() {
                                        HttpClient client = new DefaultHttpClient();
                                        HttpGet get = new HttpGet(url);
                                        HttpResponse response;
                                        try {
                                            response = client.execute(get);
                                            HttpEntity entity = response.getEntity();
                                            InputStream is = entity.getContent();
                                            String fn = "";
                                            FileOutputStream fos = null;
                                            if (is != null) {
                                                fn = appName + ".apk";
                                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                    // On external storage the file goes to
                                                    // miapi/<appName>.apk. The folder is created only
                                                    // when that file does not exist yet, and an existing
                                                    // file is overwritten.
                                                    File fileN = new File(Environment.getExternalStorageDirectory(),
                                                            "/miapi/" + fn);
                                                    if (!fileN.exists()) {

                                                        new File(Environment.getExternalStorageDirectory(),
                                                                "/miapi").mkdirs();
                                                    }

                                                    fos = new FileOutputStream(fileN);
                                                } else {
                                                    String fspath2 = MiApiActivity.this.getFilesDir().getPath();
                                                    fos = new FileOutputStream(fspath2 + File.separator + fn);
                                                }


                                                // Copies the body in chunks of up to 1024 bytes
                                                // until read returns -1. Each write uses ch, the
                                                // count actually read, so a short last chunk is
                                                // written exactly.
                                                byte[] buf = new byte[1024];
                                                int ch = -1;


                                                while ((ch = is.read(buf)) != -1) {
                                                    fos.write(buf, 0, ch);
                                                }
                                            }
                                            if (fos != null) {
                                                fos.flush();
                                                fos.close();
                                            }
                                            // installApk is reached only when execute and
                                            // getContent did not throw. Any IOException, including
                                            // a failed write, goes to the catches below instead.
                                            installApk();
                                        } catch (ClientProtocolException e) {
                                            // On failure the only cleanup is cancelling the
                                            // progress dialog. A partly written file is left in
                                            // place.
                                            pBar.cancel();
                                        } catch (IOException e) {
                                            pBar.cancel();

                                        }

                                    }


                                }.start();
                            }

                            // Opens the installer for /sdcard/miapi/<appName>.apk. NEW_TASK is
                            // added with the ACTION_VIEW intent.
                            final void installApk() {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.setDataAndType(Uri
                                                .fromFile(new File("/sdcard/miapi/"
                                                        + appName + ".apk")),
                                        "application/vnd.android.package-archive");
                                MiApiActivity.this.startActivity(i);
                            }
                        })
                .setNegativeButton("稍后提醒",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // The saved time blocks a new prompt for this app name until 24
                                // hours have passed, as checked in onCreate.
                                writeTimeCache(appName);
                            }

                            private void writeTimeCache(String appname) {
                                new PrefStore(MiApiActivity.this, "miapiVerCheck").putLong("" + appname, System.currentTimeMillis());
                            }

                        }).create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered here to match the registration in onCreate. Without this,
        // Android reports a leaked receiver and the receiver would keep referring to this
        // destroyed activity.
        super.onDestroy();
        if(packageReceiver != null)
        {
            unregisterReceiver(packageReceiver);
        }
        if (webView != null) {
            // Passing true to clearCache also removes the WebView's disk cache, not just its
            // memory cache.
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
        }
    }



    // Override the back button to navigate back in the browser's history.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here. Every other key goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // State 1 closes the screen. State 2 goes back one page and drops to 1, so a second press
        // before that page finishes loading closes it. Because onPageFinished sets 2 again, each
        // completed back load allows one more step back.
        if (pageState == 1){
            finish();
        }
        else if (pageState == 2){
            pageState = 1;
            webView.goBack();
        }
        else
        {
            webView.goBack();
        }
        return true;
    }

    /**
     * Reports an install and runs the blocking HTTP call on the caller's thread, which is
     * DownLoadThread when called from down(). The query is oconnectURLParams plus ad_id and
     * track_id. For example, "u=1", ad "7" and track "t" give "u=1&ad_id=7&track_id=t&".
     */
    private void announceInstalledT(final int installpoint, final String appid, String appname,
                                    final String trackId) {
        try {


            String websiteURL = "http://api.offerwall.example/api/sdk/wallboard/stat/installed?";
            String params = oconnectURLParams + "&" +
                    "ad_id=" + appid + "&"
                    + "track_id=" +trackId + "&";
            // HttpUtil.connectToURL receives the base URL and the query separately. A null result
            // means no response, and then nothing is stored, so a later check can report the
            // install again.
            String s = HttpUtil.connectToURL(websiteURL, params);
            if (s != null) {
                JSONObject result = new JSONObject(s);
                String state = result.getString("state");
                // "data" is read as a string and parsed again as JSON. return_point and point are
                // read before state is checked, so a response without them throws and ends in the
                // catch below.
                JSONObject joffer = new JSONObject(result.getString("data"));
                String returnPoint = joffer.getString("return_point");
                int balance_point = joffer.getInt("point");

                if (state.equalsIgnoreCase("success")) {//成功
                    // Setting the "miapiinsan" key <appid>anins to "1" is what every install
                    // reporter checks: null means not reported yet. This keeps the install report,
                    // and its points, to one successful call per ad id.
                    new PrefStore(MiApiActivity.this, "miapiinsan").putValue(appid + "anins", "1");
                    new PrefStore(MiApiActivity.this, "miapiinsan").putValue(appid + "anins", "1");

                    if (returnPoint.equalsIgnoreCase("true") && miapiNotifier != null) {
                        miapiNotifier.getUpdatePoints(balance_point);
                    }
                } else if (state.equalsIgnoreCase("error")) {
                }
            }
        } catch (Exception e) {
            // Every exception ends here, including JSON errors and runtime errors from the
            // notifier. Only a log line is written.
            Log.i("miapi", "通知安装时出现错误");

        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. That
     * exception is caught and treated as "not installed".
     */
    private boolean checkExists(String packagename, String appId) {
        boolean installed = false;
        PackageInfo mypackageInfo = null;
        try {
            mypackageInfo = getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e1) {
        }
        if (mypackageInfo != null) {
            if (webView != null) {
                Message msg = new Message();
                msg.what = 0;
                // The ad id is inserted without quotes, so the page receives a number when the id
                // is numeric. For example, "12" gives javascript:updateState(12, 1). The message
                // goes through the handler so the WebView is touched only on the UI thread.
                msg.obj = "javascript:updateState(" + appId + ", 1)";
                myupdatewebviewstate.sendMessage(msg);
            }
            installed = true;
        }
        return installed;
    }


    /**
     * Handles page lifecycle and link routing for the wall.
     */
    private class QMWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            // bringToFront keeps the spinner above the WebView, even if the view order has changed
            // since onCreate.
            progressBar.bringToFront();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Replaces the whole content view with an error label. The WebView leaves the screen,
            // but the static webView reference and the bridge stay in place.
            RelativeLayout layout = new RelativeLayout(MiApiActivity.this);
            TextView viewconnecterror = new TextView(MiApiActivity.this);
            viewconnecterror.setText("***连接失败,请检查网络或返回重试***");
            RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                    ,RelativeLayout.LayoutParams.WRAP_CONTENT);
            barParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(viewconnecterror,barParams);
            layout.setBackgroundColor(Color.WHITE);
            setContentView(layout);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Every finished load, including one started by goBack, sets state 2. This lets the
            // back key step through history again.
            pageState = 2;
            progressBar.setVisibility(View.GONE);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.startsWith(AppConfig.wallHost + "/"))
            {
                view.loadUrl(url);
            }
            else
            {
                // Any other link goes to whatever app handles ACTION_VIEW. NEW_TASK is added to
                // the intent. Returning true below stops the WebView from loading it as well.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MiApiActivity.this.startActivity(intent);
                if(includeUrlMode)
                {
                    finish();
                }
            }

            return true;
        }
    }

    /**
     * JavaScript bridge exposed as "wallboard". Its methods run on the WebView's own bridge
     * thread, not the UI thread, so page updates and toasts go through myupdatewebviewstate or
     * mainHandler. The fields at the end of the class hold the offer from the most recent
     * "download" call.
     */
    protected class WallBoardJavaScriptInterfaceNow {
        final String yiInterface = "WallBoardJavaScriptInterfaceNow";
        private String trackId;
        Timer timer4;
        ProgressDialog pBar = null;
        @JavascriptInterface
        public final String dispatch(String action, String data) {
            if (String.valueOf(action).equalsIgnoreCase("download"))//下载开始
            {
                try {
                    // The data must hold steps_point (a JSON string with install and an active
                    // array), download_url, app_name, package_name, track_id, ad_id, point,
                    // tips_text and point_duration. Any missing key throws JSONException, and the
                    // catch below only logs it.
                    JSONObject result = new JSONObject(data);
                    JSONObject joffer = new JSONObject(result.getString("steps_point"));
                    String downloadurl = result.getString("download_url");
                    appName = result.getString("app_name");
                    // app_name becomes a file name, so it is checked first. A name such as "game"
                    // passes, while "a/b" or "../x" fails and the call returns before any field
                    // after appName is overwritten.
                    if (!apkNameInFolder(appName)) {
                        Log.i("download解析", "app_name错误");
                        return null;
                    }
                    mPackage_name = result.getString("package_name");
                    trackId = result.getString("track_id");
                    mAppId = result.getString("ad_id");
                    mPoint = result.getInt("point");
                    installPoint = joffer.getInt("install");
                    activePoint = joffer.getJSONArray("active").getInt(0);
                    announcetext = "" + result.getString("tips_text");

                    int durationTime = result.getInt("point_duration");

                    // The raw offer JSON is stored under the package name. This lets
                    // PackageReceiverTest recover the ad id, app name, track id, tips and active
                    // points when the package is later added. The point duration goes under
                    // <package>dur.
                    PrefStore prefstore = new PrefStore(MiApiActivity.this, "miapiads");
                    prefstore.putValue(mPackage_name, data);
                    prefstore.putInt(mPackage_name + "dur", durationTime);
                    // otherflg stays 3 when the package is already installed, which leads to the
                    // launch branch. It becomes 1 when the package is not installed, which leads
                    // to the download-or-install branch.
                    int otherflg = 3;
                    if (!checkExists(mPackage_name, mAppId)) {
                        otherflg = 1;
                    }
                    if (otherflg == 0)
                    {
                        downFile(downloadurl, mAppId, appName, mPoint, mPackage_name,
                                installPoint, activePoint, trackId);
                    } else if (otherflg == 1)
                    {
                        // No APK in the external miapi folder means a fresh download.
                        boolean fileexist = fileexist(appName);
                        if (!fileexist) {
                            downFile(downloadurl, mAppId, appName, mPoint, mPackage_name,
                                    installPoint, activePoint, trackId);
                        } else {
                            // An APK already exists, so the recorded times decide what happens.
                            // When the finish-time value equals 1111111111, a start more than
                            // 50,000 ms ago triggers a new download and a more recent start only
                            // shows a toast. For example, a start at t gives a toast at t+30000
                            // and a new download at t+60000.
                            PrefStore appStats = new PrefStore(MiApiActivity.this, "miapiAppStats");
                            long finishTme = appStats.getLong(appName + "dFinishTime");
                            long startTme = appStats.getLong(appName + "dStart");
                            if (finishTme == 1111111111) {
                                if (System.currentTimeMillis() - startTme > 50000) {
                                    downFile(downloadurl, mAppId, appName, mPoint, mPackage_name
                                            , installPoint, activePoint, trackId);
                                } else {
                                    mainHandler.post(mDuplicateDownload);
                                }
                            } else {
                                // This local timer is handed to InstallApkCheck, which cancels it
                                // once the package is found. The activity's installTimer field is
                                // not changed here.
                                Timer installTimer;
                                installTimer = new Timer();
                                // The file is treated as complete, so the installer is opened
                                // again for it, at the fixed /sdcard/miapi path.
                                openApk();
                                if (checkExists(mPackage_name, mAppId)) {
                                    if (webView != null) {
                                        Message msgDwnfinish = new Message();
                                        msgDwnfinish.what = 0;
                                        msgDwnfinish.obj = "javascript:updateState(" + mAppId + ", 1)";
                                        myupdatewebviewstate.sendMessage(msgDwnfinish);
                                    }
                                    String strins = new PrefStore(MiApiActivity.this, "miapiinsan").getValue(mAppId + "anins");
                                    if (strins == null) {
                                        // The install report is sent only if no success marker
                                        // exists. It runs synchronously on the bridge thread, so
                                        // dispatch returns only after the HTTP call finishes.
                                        announceInstalledT(installPoint, trackId);
                                    } else if (strins.equalsIgnoreCase("1")) {
                                    }
                                    if (installTimer != null) {
                                        installTimer.cancel();
                                    }
                                } else {
                                    // The first check runs 5,000 ms from now and then every 20,000
                                    // ms, until InstallApkCheck sees the package and cancels this
                                    // timer.
                                    installTimer.schedule(new InstallApkCheck(appName, mPackage_name, mAppId, installPoint, installTimer
                                            , trackId), 5000, 20000);
                                }
                            }
                        }
                    } else {
                        // Installed-app branch: launch the app, show the offer's tips_text as a
                        // toast (handler case 3), mark the card installed, and then possibly
                        // announce an activation.
                        runApp(mPackage_name);
                        Message m3 = new Message();
                        m3.what = 3;
                        m3.obj = "" + announcetext;
                        myupdatewebviewstate.sendMessage(m3);
                        PrefStore as = new PrefStore(MiApiActivity.this, "miapiactan");
                        int actcount = as.getInt(mAppId + "actcount");
                        long acttime = as.getLong(mAppId + "acttime");
                        if (webView != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = "javascript:updateState(" + mAppId + ", 1)";
                            myupdatewebviewstate.sendMessage(msg);
                        }
                        // Activation is throttled. acttime is written before the request, so taps
                        // within 20,000 ms of the last attempt send nothing, even if that attempt
                        // failed. For example, an attempt at t means t+15000 sends nothing and
                        // t+25000 is allowed.
                        if (System.currentTimeMillis() - acttime >= 20000) {
                            PrefStore asip = new PrefStore(MiApiActivity.this, "miapiactan");
                            asip.putLong(mAppId + "acttime", System.currentTimeMillis());
                            // With MiApiConnect.dcflg set, a second window also applies. The last
                            // successful announce (acttimeann, written by anAppAct) must be more
                            // than 30,000 ms old.
                            if (MiApiConnect.dcflg)
                            {

                                PrefStore aspack = new PrefStore(MiApiActivity.this, "miapiads");
                                int duration = aspack.getInt(mPackage_name + "dur");
                                if (duration < 0) {
                                    duration = 1;
                                }

                                PrefStore as2 = new PrefStore(MiApiActivity.this, "miapiactan");
                                long acttimeAnn = as2.getLong(mAppId + "acttimeann");
                                if (System.currentTimeMillis() - acttimeAnn > 30000) {
                                    anAppAct(actcount, trackId);
                                }
                            }
                            else
                            {
                                anAppAct(actcount, trackId);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.i("download解析","json错误");
                }
            } else if (String.valueOf(action).equalsIgnoreCase("backPage1")) {
                MiApiActivity.this.finish();
            }else if (String.valueOf(action).equalsIgnoreCase("checkstate")) {
                JSONObject states = new JSONObject();
                try {
                    JSONObject result = new JSONObject(data);
                    Iterator<String> it = result.keys();
                    while(it.hasNext())
                    {
                        String key = it.next();
                        JSONObject each = new JSONObject(result.getString(key));
                        String pack = (String) each.get("package_name");
                        String adid = ""+each.get("ad_id");
                        String appname = (String) each.get("app_name");
                        PackageInfo mypackageInfo = null;
                        try {
                            // Package present gives state "1". Otherwise, no external APK gives
                            // "0". With an APK and the 1111111111 finish value, a start more than
                            // 50,000 ms ago gives "0" and a newer one gives "3". Any other finish
                            // value gives "2".
                            mypackageInfo = getPackageManager().getPackageInfo(pack, 0);
                        } catch (PackageManager.NameNotFoundException e1) {
                        }
                        if (mypackageInfo == null){
                            boolean fileexist = fileexist(appname);
                            if (!fileexist) {
                                each.put("state", "0");
                                states.put("" + adid, each);
                            }
                            else
                            {
                                PrefStore appStats = new PrefStore(MiApiActivity.this, "miapiAppStats");
                                long finishtime = appStats.getLong(appname + "dFinishTime");
                                long starttime = appStats.getLong(appname + "dStart");
                                if( finishtime == 1111111111)
                                {
                                    long now = System.currentTimeMillis();
                                    if(now - starttime > 50000)
                                    {
                                        each.put("state", "0");
                                        states.put("" + adid, each);
                                    }
                                    else
                                    {
                                        each.put("state", "3");
                                        states.put("" + adid, each);
                                    }
                                }
                                else
                                {
                                    each.put("state", "2");
                                    states.put("" + adid, each);
                                }
                            }
                        }

                        else {

                            each.put("state", "1");
                            states.put("" + adid, each);
                        }

                    }
                    // Returned only when every entry parses. A JSONException skips this line and
                    // falls through to return null, so the page gets no partial result.
                    return states.toString();
                } catch (JSONException e) {}
            }else if (String.valueOf(action).equalsIgnoreCase("backPage"))
            {
                try {
                    // A page_level of "list" resets the state and finishes the activity. Any other
                    // level sets state 1 and, through handler case 1, makes the WebView visible,
                    // calls reDownPageStates() and requests focus on the UI thread.
                    JSONObject result = new JSONObject(data);
                    String pLevel = String.valueOf(result.getString("page_level"));
                    if (pLevel.equalsIgnoreCase("list")) {
                        pageState = 0;
                        MiApiActivity.this.finish();
                    } else {
                        pageState = 1;
                        Message msgviewstate = new Message();
                        msgviewstate.what = 1;
                        msgviewstate.obj = "nothing";
                        myupdatewebviewstate.sendMessage(msgviewstate);
                    }
                } catch (JSONException e) {}
            }
            return null;
        }

        /**
         * Opens the installer for the last dispatched appName, always at /sdcard/miapi, whatever
         * the storage state is.
         */
        private void openApk() {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri
                            .fromFile(new File("/sdcard/miapi/"
                                    + appName + ".apk")),
                    "application/vnd.android.package-archive");
            MiApiActivity.this.startActivity(i);
        }
        /**
         * Same check as the activity-level checkExists. The page update is sent whenever the
         * package is found and a WebView exists.
         */
        private boolean checkExists(String packagename, String appId) {
            boolean installed = false;
            PackageInfo mypackageInfo = null;
            try {
                mypackageInfo = getPackageManager().getPackageInfo(packagename, 0);
            } catch (PackageManager.NameNotFoundException e1) {
            }
            if (mypackageInfo != null) {
                installed = true;
                if (webView != null) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = "javascript:updateState(" + appId + ", 1)";
                    myupdatewebviewstate.sendMessage(msg);
                }
            }
            return installed;
        }

        /**
         * Sends one activation report on a new thread. Values are copied into finals first,
         * because mAppId and the other fields can be overwritten by the next dispatch before the
         * thread runs.
         */
        private void anAppAct(int actcount2, String track_id) {
            final int actcount3 = actcount2;
            final String track_id2 = track_id;
            final String adId = mAppId;
            new Thread(new Runnable() {
                public void run() {
                    String connectURLParams2 = oconnectURLParams;
                    String websiteURL = "http://api.offerwall.example/api/sdk/wallboard/stat/actived?";
                    // For example, actcount 2 sends active_count=2. On success, the next count
                    // stored is 3 and acttimeann is set to now, which starts the 30,000 ms dcflg
                    // window checked by dispatch.
                    String params = connectURLParams2 + "&" +
                            "ad_id=" + adId + "&" +
                            "active_count=" + actcount3 + "&" +
                            "&track_id=" + track_id2 + "&";

                    String s = HttpUtil.connectToURL(websiteURL, params);
                    if (s != null) {
                        try {
                            JSONObject result = new JSONObject(s);
                            String state = result.getString("state");
                            JSONObject joffer = new JSONObject(result.getString("data"));
                            String returnPoint = joffer.getString("return_point");
                            final int balance_point = joffer.getInt("balance_point");

                            if (state.equalsIgnoreCase("success")) {//成功
                                PrefStore as = new PrefStore(MiApiActivity.this, "miapiactan");
                                as.putInt(adId + "actcount", actcount3 + 1);
                                as.putLong(adId + "acttimeann", System.currentTimeMillis());

                                // Points are handled only when return_point is "true" and a
                                // notifier exists. The page always gets the balance through
                                // updatePoint, and the notifier is called on another thread only
                                // when the awarded point is above 0.
                                if (returnPoint.equalsIgnoreCase("true")) {
                                    if (miapiNotifier != null) {
                                        if (webView != null) {
                                            Message msg2 = new Message();
                                            msg2.what = 0;
                                            msg2.obj = "javascript:updatePoint(" + balance_point + ")";
                                            myupdatewebviewstate.sendMessage(msg2);
                                        }
                                        final int point = joffer.getInt("point");
                                        if(point > 0)
                                        {
                                            String verifyCode = joffer.getString("verifycode");

                                            new Thread(new Runnable() {
                                                public void run() {
                                                    miapiNotifier.getUpdatePoints(balance_point, point);
                                                }
                                            }).start();
                                        }
                                    }
                                } else {
                                    Log.i("激积分奖励", "重复的奖励，无需奖励积分");
                                }
                            } else if (state.equalsIgnoreCase("error")) {
                                Log.i("miapi激活通知", "激活通知 失败  error");
                            }
                        } catch (JSONException e) {
                            Log.i("qm激活通知", "json错误的");
                        }
                    }
                }
            }).start();
        }

        /**
         * Both paths are canonicalised, which resolves "." and ".." and symbolic links. The name
         * is accepted only when the result sits directly in the miapi folder under the same name.
         * For example, "x/../y" resolves to miapi/y.apk, and its name no longer equals
         * "x/../y.apk", so it is rejected. An IOException also rejects it.
         */
        private boolean apkNameInFolder(String appname) {
            try {
                File base = new File(Environment.getExternalStorageDirectory(), "miapi").getCanonicalFile();
                File target = new File(base, appname + ".apk").getCanonicalFile();
                return base.equals(target.getParentFile())
                        && target.getName().equals(appname + ".apk");
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Checks the external miapi folder only. A copy kept in internal storage is not counted
         * here.
         */
        private boolean fileexist(String appname) {
            File targetFie;
            targetFie = new File(Environment
                    .getExternalStorageDirectory(), "/miapi/"
                    + appname + ".apk");
            boolean exists = targetFie.exists();

            return exists;
        }

        /**
         * Starts the offered app's launch activity in a new task. This is called only in the
         * branch where the package was found installed.
         */
        private void runApp(String packagename) {
            Intent it = getPackageManager().getLaunchIntentForPackage(packagename);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MiApiActivity.this.startActivity(it);
        }

        /**
         * The ad id becomes the notification id through Integer.valueOf, so it must be a numeric
         * string. Otherwise NumberFormatException escapes dispatch, whose catch handles only
         * JSONException.
         */
        private void downFile(String downloadurl,  String appid, String appname, int point,
                              String packagename, int installpoint, int activepoint, String track_id) {
            Timer downCancelTimer;
            downCancelTimer = new Timer();
            Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download_done;
            notification.tickerText = "下载";
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            PendingIntent pintent = PendingIntent.getActivity(MiApiActivity.this
                    , 0, i, 0);
            notification.setLatestEventInfo(MiApiActivity.this, "准备下载",
                    "接收数据中,即将下载" + appname,
                    pintent);
            // The notification is posted and then removed again right away. DownLoadThread's
            // one-second timer posts it again under the same id with the current progress.
            notificationManager.cancel(Integer.valueOf(appid));
            notificationManager.notify(Integer.valueOf(appid), notification);
            notificationManager.cancel(Integer.valueOf(appid));
            // Each call starts its own thread, so two offers can download at the same time, each
            // with its own notification id.
            DownLoadThread downloadThread = new DownLoadThread(downloadurl, Integer.valueOf(appid), appname,
                    packagename, installpoint, track_id, notification, pintent);
            downloadThread.start();
            return;
        }
        /**
         * Reports an install for the current mAppId, synchronously on the calling thread. The
         * install points argument is not part of the query, and the result handling matches the
         * activity-level announceInstalledT.
         */
        private void announceInstalledT(final int installpoint, final String trackId2) {
            try {

                String websiteURL = "http://api.offerwall.example/api/sdk/wallboard/stat/installed?";
                String params = oconnectURLParams + "&" +
                        "ad_id=" + mAppId + "&" + "&track_id=" + trackId2 + "&";
                String s = HttpUtil.connectToURL(websiteURL, params);
                if (s != null) {
                    JSONObject result = new JSONObject(s);
                    String state = result.getString("state");
                    JSONObject joffer = new JSONObject(result.getString("data"));
                    String returnPoint = joffer.getString("return_point");
                    int balance_point = joffer.getInt("point");

                    if (state.equalsIgnoreCase("success")) {//成功
                        new PrefStore(MiApiActivity.this, "miapiinsan").putValue(mAppId + "anins", "1");
                        new PrefStore(MiApiActivity.this, "miapiinsan").putValue(mAppId + "anins", "1");

                        if (returnPoint.equalsIgnoreCase("true")) {
                            if (miapiNotifier != null) {
                                miapiNotifier.getUpdatePoints(balance_point);
                            }
                        } else {
                            Log.i("安装积分奖励", "无需奖励 ");
                        }
                    } else if (state.equalsIgnoreCase("error")) {
                    }
                }

            } catch (Exception e) {
                Log.i("miapi", "通知安装时出现错误");
            }
        }

        /**
         * Fields holding the most recent "download" offer. openApk reads appName, and the other
         * fields feed the report calls started from that dispatch.
         */
        private String mAppId = "";
        private String appName = "";
        private int mPoint = 0;
        String mPackage_name = "";
        private int installPoint = 0;
        private int activePoint = 0;
        private String announcetext = "";


    }

    /**
     * One thread per download. run streams the APK to disk while a one-second timer reports
     * progress to the notification. On success, down() records the finish, reports it, opens the
     * installer and starts install polling. On failure, onDownFail removes the file.
     */
    class DownLoadThread extends Thread {
        private String apkUrl;
        String appIdDown;
        int progress;
        String mnappNamed;
        private String mPackagenamed;
        private int minstallpoint;
        Timer timerDownLoadThread = new Timer();
        String mtrack;
        Notification notification;
        PendingIntent pendingIntent;
        private String downFilePath;


        public DownLoadThread(String url,
                              int appid, String mnappName, String mpackagename, int installpoints,
                              String mtrackId, Notification ntf,
                              final PendingIntent pIntent) {
            this.apkUrl = url;
            // The id is kept as a string and parsed back with Integer.valueOf for each
            // notification call.
            this.appIdDown = appid + "";
            this.progress = 0;
            this.mnappNamed = mnappName;
            this.mPackagenamed = mpackagename;
            this.minstallpoint = installpoints;
            this.mtrack = mtrackId;
            notification = ntf;
            pendingIntent = pIntent;

            // openFileOutput opens or creates <app>.apk in the app's files directory and closes it
            // at once, so the file exists with world-readable mode. That matters when external
            // storage is not mounted, because the installer is then pointed at the copy under
            // fspath.
            try {
                FileOutputStream  fout =
                        openFileOutput(mnappNamed + ".apk",
                                Context.MODE_APPEND | Context.MODE_WORLD_READABLE);
                fout.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }


        public void run() {
            // Posted to mainHandler so the toast is created on the UI thread.
            mainHandler.post(mMakeNotice);

            // Ticks every 1,000 ms from the start. Case 0 refreshes the notification with the
            // current progress. When progress reaches 100, case 1 posts the finished notification
            // with an installer intent and the timer cancels itself.
            timerDownLoadThread.schedule(new TimerTask() {
                public void run() {
                    Message msgNotice = new Message();
                    msgNotice.what = 0;
                    // tmpCount flips each tick, so the message text alternates between ".." and
                    // "..." endings.
                    if (tmpCount) {
                        tmpCount = false;
                        msgNotice.obj = "" + progress + "..";
                    } else {
                        tmpCount = true;
                        msgNotice.obj = "" + progress + "...";
                    }
                    DownLoadThreadhandler.sendMessage(msgNotice);
                    if (progress == 100) {
                        Message msgNotice2 = new Message();
                        msgNotice2.what = 1;
                        msgNotice2.obj = appIdDown;
                        DownLoadThreadhandler.sendMessage(msgNotice2);
                        timerDownLoadThread.cancel();

                    }
                }


            }, 0, 1000);



            PrefStore appStats = new PrefStore(MiApiActivity.this, "miapiAppStats");
            // Marks the app as downloading (status 1) and records the start time. dispatch and
            // checkstate compare this start time against a 50,000 ms window.
            appStats.putInt(mnappNamed + "", 1);
            long startTime = System.currentTimeMillis();
            appStats.putLong(mnappNamed + "dStart", startTime);




            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(apkUrl);
            HttpResponse response;
            try {
                response = client.execute(get);
                HttpEntity entity = response.getEntity();
                // The length is -1 when the server sends no length. Then progress stays 0 during
                // the copy and jumps to 100 at the end.
                long length = entity.getContentLength();
                InputStream is = entity.getContent();
                FileOutputStream fos = null;

                try {
                    FileOutputStream  fout =
                            openFileOutput(mnappNamed + ".apk",
                                    Context.MODE_APPEND | Context.MODE_WORLD_READABLE);
                    fout.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }



                if (is != null) {
                    File fileN;
                    // The target is miapi/<app>.apk on external storage, or <app>.apk in the files
                    // directory otherwise. The folder is created only when the file is missing.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        fileN = new File(Environment.getExternalStorageDirectory(), "/miapi/" + mnappNamed + ".apk");
                    } else {
                        String fspath2 = MiApiActivity.this.getFilesDir().getPath();
                        fileN = new File(fspath2, File.separator + mnappNamed + ".apk");
                    }

                    if (!fileN.exists()) {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            new File(Environment.getExternalStorageDirectory(),
                                    "/miapi").mkdirs();
                        } else {
                            String fspath2 = MiApiActivity.this.getFilesDir().getPath();
                            new File(fspath2, File.separator).mkdirs();
                        }
                    }
                    try {
                        FileOutputStream  fout =
                                openFileOutput(mnappNamed + ".apk",
                                        Context.MODE_APPEND | Context.MODE_WORLD_READABLE);
                        fout.close();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                    fos = new FileOutputStream(fileN);

                    byte[] buf = new byte[1024];
                    int ch = -1;
                    int count = 0;
                    while ((ch = is.read(buf)) != -1) {
                        fos.write(buf, 0, ch);
                        count += ch;
                        if (length > 0) {
                            // Progress uses float math so that 100 * count cannot overflow int on
                            // large files. For example, 512,000 of 1,024,000 bytes gives
                            // (int)(100.0F*512000/1024000) = 50.
                            progress = (int) (100.0F * count / length);
                            long mod = count % length;
                        }
                    }
                }
                fos.flush();
                if (fos != null) {
                    fos.close();
                }


                // Set to 100 explicitly, so the timer sends the completion notification even when
                // the length was unknown.
                progress = 100;
                down();
            } catch (ClientProtocolException e) {
                // Both failure types lead to the same cleanup. The start time stays stored, while
                // the status and finish time are not updated.
                onDownFail();
            } catch (IOException e) {
                Log.i("IOException","IOExceptiona");
                onDownFail();
            }
        }

        /**
         * Stops the progress timer, deletes the external APK, so that checkstate shows state "0"
         * again, and removes the notification on the UI thread.
         */
        private void onDownFail() {
            timerDownLoadThread.cancel();
            new File(Environment.getExternalStorageDirectory(), "/miapi/" + mnappNamed + ".apk").delete();
            mainHandler.post(new Runnable() {
                public void run() {
                    notificationManager.cancel(Integer.valueOf(appIdDown));
                }
            });
        }

        private void down() {

            PrefStore appStats = new PrefStore(MiApiActivity.this, "miapiAppStats");
            long endTime = System.currentTimeMillis();
            // The finish time is a real timestamp here, so from now on dispatch and checkstate
            // take their "downloaded" branch for this app name instead of comparing against the
            // start time.
            appStats.putLong(mnappNamed + "dFinishTime", endTime);



            onDownSucc();

            openApk();
            PrefStore as2 = new PrefStore(MiApiActivity.this, "miapiads");
            // "in"+package = 1 marks the package as installed through this wall.
            // PackageReceiverTest and InstallApkCheck report activation only when this flag is 1.
            as2.putInt("in" + mPackagenamed, 1);
            // Checked right after the installer was started. startActivity returns before the user
            // finishes installing, so unless the package was already present, the polling branch
            // below is taken.
            boolean instalsuc = checkExists(mPackagenamed, appIdDown);
            // Replaces the activity's installTimer reference with a timer used only by this
            // download's polling.
            installTimer = new Timer();
            if (instalsuc) {
                String strins22 = new PrefStore(MiApiActivity.this, "miapiinsan").getValue(appIdDown + "anins");
                // After a confirmed install, only the internal-storage copy is deleted. The
                // external APK is kept.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                } else {
                    File fileN = new File(fspath + File.separator + mnappNamed + ".apk");
                    fileN.delete();
                }

                if (webView != null) {
                    Message msgDwnfinish = new Message();
                    msgDwnfinish.what = 0;
                    msgDwnfinish.obj = "javascript:updateState(" + appIdDown + ", 1)";
                    myupdatewebviewstate.sendMessage(msgDwnfinish);
                }
                if (strins22 == null) {
                    announceInstalledT(minstallpoint, appIdDown, mnappNamed, mtrack);
                } else {
                    if (strins22.equalsIgnoreCase("1")) {
                    }
                }
                if (installTimer != null) {
                    installTimer.cancel();
                }
            } else {

                // The first check comes 5,000 ms after download end, then one every 20,000 ms,
                // until InstallApkCheck cancels the timer.
                installTimer.schedule(new InstallApkCheck(mnappNamed, mPackagenamed, appIdDown, minstallpoint, installTimer
                        , mtrack), 5000, 20000);
            }
        }

        /**
         * Uses the external path when storage is mounted, otherwise the copy under fspath. The
         * internal branch also sets NO_HISTORY, so the installer activity is not kept in the back
         * stack.
         */
        private void openApk() {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri
                                .fromFile(new File("/sdcard/miapi/"
                                        + mnappNamed + ".apk")),
                        "application/vnd.android.package-archive");
                MiApiActivity.this.startActivity(i);
            } else {
                File apkfile = new File(fspath + File.separator + mnappNamed + ".apk");
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                MiApiActivity.this.startActivity(intent);
            }
        }

        /**
         * Status 2 means downloaded. The card is updated to state 2, and the downloaded event is
         * reported on a separate thread whose response is not read.
         */
        private void onDownSucc() {
            new PrefStore(MiApiActivity.this, "miapiAppStats").putInt("" + mnappNamed, 2);
            if (webView != null) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "javascript:updateState(" + appIdDown + ", 2)";
                myupdatewebviewstate.sendMessage(msg);
            }
            new Thread(new Runnable() {
                public void run() {
                    String websiteURL = "http://api.offerwall.example/api/sdk/wallboard/stat/downloaded?";
                    String params = oconnectURLParams + "&" +
                            "ad_id=" + appIdDown + "&" +
                            "track_id=" + mtrack + "&";
                    String s = HttpUtil.connectToURL(websiteURL, params);
                }
            }).start();
        }

        boolean tmpCount = true;

        /**
         * Handles the progress timer's messages for this download. Case 0 posts an in-progress
         * notification, and case 1 posts the final notification whose tap opens the installer.
         */
        Handler DownLoadThreadhandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        notification.setLatestEventInfo(MiApiActivity.this, "正在下载 " + mnappNamed + ".apk"
                                , "下载已经完成:" + progress + "%"
                                , pendingIntent);

                        notificationManager.notify(Integer
                                .valueOf(appIdDown), notification);
                        break;
                    }
                    case 1: {
                        Intent i = new Intent();
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            i = new Intent(Intent.ACTION_VIEW);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setDataAndType(Uri
                                            .fromFile(new File("/sdcard/miapi/"
                                                    + mnappNamed + ".apk")),
                                    "application/vnd.android.package-archive");
                        } else {
                            File apkfile = new File(fspath + File.separator + mnappNamed + ".apk");
                            i = new Intent();
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            i.setAction(android.content.Intent.ACTION_VIEW);
                            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                        }

                        // setFlags replaces the flags set above rather than adding to them, so the
                        // pending intent carries only REORDER_TO_FRONT.
                        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        pendingIntent = PendingIntent.getActivity(
                                MiApiActivity.this, 0, i, 0);
                        notification.setLatestEventInfo(MiApiActivity.this, "下载完成 " + mnappNamed + ".apk"
                                , "下载已经完成:" + progress + "%"
                                , pendingIntent);

                        notificationManager.notify(Integer
                                .valueOf(appIdDown), notification);
                        break;
                    }
                }
            }

        };
    }

    /**
     * Polls for the package after a download. Once the package is present, it starts a second
     * timer that waits for the app to show up in recent tasks and then reports activation. It also
     * deletes the internal APK copy, reports the install once and stops its own timer.
     */
    public class InstallApkCheck extends TimerTask {

        private Timer checkTimer;
        private boolean cancelled;
        String packageName;
        String adId;
        int point;
        String trackId;
        String appName;

        public InstallApkCheck(String appname, String packageName, String adId, int point, Timer timer
                , String trackId2) {
            super();
            this.packageName = packageName;
            this.adId = adId;
            this.point = point;
            this.cancelled = false;
            checkTimer = timer;
            trackId = trackId2;
            appName = appname;
        }

        public void run() {
            if (!cancelled) {
                // Nothing happens on a tick until the package is installed. On the first tick that
                // finds it, the code below runs and, in the usual case, cancels checkTimer, so it
                // runs once.
                boolean insta = checkExists(packageName);
                if (insta) {
                    final Timer timer = new Timer();
                    // First check after 3,000 ms, then every 10,000 ms. This timer cancels itself
                    // the first time the app is seen, whether or not an announcement was sent.
                    timer.schedule(new TimerTask() {
                        public void run() {
                            boolean appRun = checkRun(packageName);

                            if (appRun) {
                                PrefStore as = new PrefStore(MiApiActivity.this, "miapiactan");


                                int actcount = as.getInt(adId + "actcount");
                                long acttime = as.getLong(adId + "acttime");
                                if (webView != null) {
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = "javascript:updateState(" + adId + ", 1)";
                                    myupdatewebviewstate.sendMessage(msg);
                                }


                                PrefStore as2 = new PrefStore(MiApiActivity.this, "miapiads");
                                int installed = as2.getInt("in" + packageName);

                                // Activation needs the wall-install flag and the same throttle as
                                // dispatch: 20,000 ms since the last attempt and, with dcflg,
                                // 30,000 ms since the last success.
                                if (installed == 1) {
                                    if (System.currentTimeMillis() - acttime >= 20000) {
                                        PrefStore as3 = new PrefStore(MiApiActivity.this, "miapiactan");
                                        as3.putLong(adId + "acttime", System.currentTimeMillis());
                                        if (MiApiConnect.dcflg) {
                                            Timer timerAppAct = new Timer();
                                            PrefStore asip = new PrefStore(MiApiActivity.this, "miapiads");
                                            int duration = asip.getInt(packageName + "dur");
                                            if (duration < 0) {
                                                duration = 1;
                                            }
                                            PrefStore as2a2 = new PrefStore(MiApiActivity.this, "miapiactan");
                                            long acttimeAnn = as2a2.getLong(adId + "acttimeann");
                                            if (System.currentTimeMillis() - acttimeAnn > 30000) {
                                                // The ad id is parsed as an int for the report, so
                                                // it must be numeric.
                                                announceact(Integer.valueOf(adId), appName, packageName, point, actcount, trackId);

                                            }
                                        } else {
                                            announceact(Integer.valueOf(adId), appName, packageName, point, actcount, trackId);
                                        }
                                    }
                                }
                                // Stops the receiver's ActiveCheckTask polling as well, so only
                                // one path keeps watching for this launch.
                                if (activeTimer != null) {
                                    activeTimer.cancel();
                                }
                                timer.cancel();
                            }
                        }
                    }, 3000, 10000);

                    if (webView != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = "javascript:updateState(" + adId + ", 1)";
                        myupdatewebviewstate.sendMessage(msg);
                    }
                    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                    }
                    else
                    {
                        File fileN = new File(fspath + File.separator + appName + ".apk");
                        fileN.delete();
                    }
                    PrefStore as2 = new PrefStore(MiApiActivity.this, "miapiinsan");
                    String strins = as2.getValue(adId + "anins");
                    // No success marker means the install report is sent now. When the marker is
                    // already "1", the timer is simply cancelled.
                    if (strins == null) {
                        finalcheckannounce();
                    } else {
                        if (strins.equalsIgnoreCase("1")) {
                            if (checkTimer != null) {
                                checkTimer.cancel();
                            }
                        }
                    }
                }
            }
        }


        /**
         * Reports an activation on a new thread, using the same query and response handling as
         * anAppAct. Afterwards it cancels activeTimer, whatever the outcome.
         */
        protected void announceact(final int appId4, final String appName4, String packageName2, int point4, int actcount4,
                                   final String trackId2) {
            final int actcount5 = actcount4;

            new Thread(new Runnable() {
                public void run() {
                    String connectURLParams2 = oconnectURLParams;

                    String websiteURL = "http://api.offerwall.example/api/sdk/wallboard/stat/actived?";
                    String params = connectURLParams2 + "&" +
                            "ad_id=" + appId4 + "&" +
                            "active_count=" + actcount5 + "&" +
                            "track_id=" + trackId2 + "&";

                    String s = HttpUtil.connectToURL(websiteURL, params);
                    if (s != null) {
                        try {
                            JSONObject result = new JSONObject(s);
                            String state = result.getString("state");
                            JSONObject joffer = new JSONObject(result.getString("data"));
                            String returnPoint = joffer.getString("return_point");
                            final int balance_point = joffer.getInt("balance_point");

                            if (state.equalsIgnoreCase("success")) {//成功
                                PrefStore as = new PrefStore(MiApiActivity.this, "miapiactan");
                                as.putInt(appId4 + "actcount", actcount5 + 1);
                                as.putLong(appId4 + "acttimeann", System.currentTimeMillis());


                                if (returnPoint.equalsIgnoreCase("true")) {
                                    if (miapiNotifier != null) {

                                        if (webView != null) {
                                            Message msg2 = new Message();
                                            msg2.what = 0;
                                            msg2.obj = "javascript:updatePoint(" + balance_point + ")";
                                            myupdatewebviewstate.sendMessage(msg2);
                                        }
                                        final int point = joffer.getInt("point");
                                        if (point > 0) {
                                            String verifyCode = joffer.getString("verifycode");

                                            new Thread(new Runnable() {
                                                public void run() {
                                                    miapiNotifier.getUpdatePoints(balance_point, point);
                                                }
                                            }).start();
                                        }
                                    }
                                } else {
                                    Log.i("激活积分奖励", "无需奖励积分 ");
                                }
                            } else if (state.equalsIgnoreCase("error")) {
                                Log.i("miapi激活通知", "激活通知 失败 ");
                            }
                        } catch (JSONException e) {
                            Log.i("激活通知时", "json错误");
                        }
                    }
                    if (activeTimer != null) {
                        activeTimer.cancel();
                    }
                }
            }).start();
        }

        /**
         * Looks at up to 64 recent tasks, resolves each task's base intent to an activity, and
         * compares its package case-insensitively. A task in this list may no longer be running.
         */
        protected boolean checkRun(String packageName) {

            ActivityManager mActivityManager = null;
            PackageManager pm = null;
            mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            pm = getPackageManager();
            List<ActivityManager.RecentTaskInfo> localList;

            try {
                localList = mActivityManager.getRecentTasks(64, 0);
                Iterator<ActivityManager.RecentTaskInfo> localIterator = localList.iterator();
                while (localIterator.hasNext()) {
                    ActivityManager.RecentTaskInfo localRecentTaskInfo = localIterator.next();

                    ResolveInfo localResolveInfo = pm.resolveActivity(localRecentTaskInfo.baseIntent, 0);
                    if (localResolveInfo != null) {
                        String str1 = localResolveInfo.activityInfo.packageName;
                        int j = localRecentTaskInfo.id;
                        if (str1.equalsIgnoreCase(packageName)) {
                            return true;
                        }

                    }

                }
            } catch (SecurityException e) {
                Log.e("miapi", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
                Log.e("miapi", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
                Toast.makeText(getApplicationContext(), "权限缺失，请在AndroidManifest.xml中添加", Toast.LENGTH_LONG).show();
                Log.e("miapi", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
            }

            return false;
        }

        /**
         * Install check with no page update. The caller sends updateState itself.
         */
        private boolean checkExists(String packagename) {
            boolean installed = false;
            PackageInfo mypackageInfo = null;
            try {
                mypackageInfo = getPackageManager().getPackageInfo(packagename, 0);
            } catch (PackageManager.NameNotFoundException e1) {
            }
            if (mypackageInfo != null) {
                installed = true;

            }
            return installed;
        }

        /**
         * Sends the install report once. checkTimer is cancelled after the attempt whatever the
         * outcome, so a failed request is not retried by this task.
         */
        private void finalcheckannounce() {
            try {
                String connectURLParams2 = oconnectURLParams;

                String websiteURL = "http://api.offerwall.example/api/sdk/wallboard/stat/installed?";
                String params = connectURLParams2 + "&" +
                        "ad_id=" + adId + "&" +
                        "track_id=" + trackId + "&";
                String s = HttpUtil.connectToURL(websiteURL, params);
                if (s != null) {
                    JSONObject result = new JSONObject(s);
                    String state = result.getString("state");
                    JSONObject joffer = new JSONObject(result.getString("data"));
                    String returnPoint = joffer.getString("return_point");
                    int balance_point = joffer.getInt("point");

                    if (state.equalsIgnoreCase("success")) {//成功
                        PrefStore as = new PrefStore(MiApiActivity.this, "miapiinsan");
                        as.putValue(adId + "anins", "1");

                        if (returnPoint.equalsIgnoreCase("true")) {
                            if (miapiNotifier != null) {
                                miapiNotifier.getUpdatePoints(balance_point);
                            }
                        }
                    } else if (state.equalsIgnoreCase("error")) {
                    }
                }
            } catch (Exception e) {

            }
            if (checkTimer != null) {
                checkTimer.cancel();
            }
        }
    }

    /**
     * Reacts to every package added while the activity is registered. Each new app with a launch
     * activity is started. When the package was installed through this wall, it also tries to
     * report an activation.
     */
    public class PackageReceiverTest extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // 去掉 "package:" 前缀
                String packageName = intent.getDataString().substring(8);
                // This runs for every package added, not just offered ones. Packages without a
                // launch activity are skipped.
                Intent startup = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if(startup != null)
                {
                    startup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startup);
                }
                int activePoint = 0;
                String track_id = "";
                int appId2=0;
                String appName2 = null;

                // The offer JSON stored by dispatch under the package name supplies the ad id,
                // name, track id, tips and active points. Both it and the "in" flag set by down()
                // are needed before anything else happens.
                PrefStore as2 = new PrefStore(MiApiActivity.this, "miapiads");
                String strins = as2.getValue(""+packageName);
                int installed = as2.getInt("in" + packageName);
                if (installed == 1) {
                    if (strins != null) {
                        try {
                            JSONObject result = new JSONObject(strins);
                            appId2 = result.getInt("ad_id");
                            appName2 = result.getString("app_name");
                            track_id = result.getString("track_id");
                            String mAnTips = result.getString("tips_text");
                            Message m3 = new Message();
                            m3.what = 3;
                            m3.obj = "" + mAnTips;
                            myupdatewebviewstate.sendMessage(m3);
                            JSONObject joffer = new JSONObject(result.getString("steps_point"));
                            activePoint = joffer.getJSONArray("active").getInt(0);

                        } catch (JSONException e) {
                            // A parse error is only logged, and the code continues with the
                            // defaults: ad id 0, a null name and an empty track id.
                            Log.i("qmofsactivity", "1002");
                        }
                        // The app was just launched above, so it may already appear in the recent
                        // tasks.
                        boolean appRun = checkRun(packageName);

                        if (appRun) {
                            PrefStore as = new PrefStore(MiApiActivity.this, "miapiactan");
                            final int actcount = as.getInt(appId2+"actcount");
                            long acttime = as.getLong(appId2+"acttime");
                            if (webView != null) {
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = "javascript:updateState(" + appId2 + ", 1)";
                                myupdatewebviewstate.sendMessage(msg);
                            }

                            // Same 20,000 ms attempt throttle as the other paths. acttime is
                            // written before the request is sent.
                            if (System.currentTimeMillis() - acttime >= 20000) {
                                PrefStore as2a = new PrefStore(MiApiActivity.this, "miapiactan");
                                as2a.putLong(appId2+"acttime", System.currentTimeMillis());
                                if (MiApiConnect.dcflg) {
                                    Timer timerAppAct = new Timer();
                                    final String packagename4 = packageName;
                                    PrefStore asip = new PrefStore(MiApiActivity.this, "miapiads");
                                    int duration = asip.getInt(packageName + "dur");
                                    if (duration < 0) {
                                        duration = 1;
                                    }
                                    // The one-shot check waits for the offer's duration plus 2
                                    // seconds. For example, point_duration 5 gives 7,000 ms, and a
                                    // negative value becomes 1, giving 3,000 ms. Then it reports
                                    // only if the process is still running and the last success is
                                    // more than 30,000 ms old.
                                    duration += 2;
                                    final int appId4 = appId2;
                                    final String appName4 = appName2;
                                    final int point4 = activePoint;
                                    final String track_id3 = track_id;

                                    timerAppAct.schedule(new TimerTask() {
                                        public void run() {
                                            boolean appRun = checkRunNow(packagename4);
                                            if (appRun) {
                                                PrefStore as2a = new PrefStore(MiApiActivity.this, "miapiactan");
                                                long acttimeAnnTm = as2a.getLong(appId4 + "acttimeann");
                                                if (System.currentTimeMillis() - acttimeAnnTm > 30000) {
                                                    announceact(appId4, appName4, packagename4, point4, actcount, track_id3);
                                                }
                                            }
                                        }

                                        // Matches running process names against the package name,
                                        // case-insensitively. Any exception counts as not running.
                                        private boolean checkRunNow(String packagename) {
                                            List<String> packList = new ArrayList<String>();
                                            try {
                                                ActivityManager localActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
                                                List<ActivityManager.RunningAppProcessInfo> processesInfoList = localActivityManager.getRunningAppProcesses();
                                                for (int i = 0; i < processesInfoList.size(); i++) {
                                                    if(processesInfoList.get(i).processName.equalsIgnoreCase(packagename))
                                                    {
                                                        return true;
                                                    }
                                                }
                                            }catch(Exception e)
                                            {
                                                	return false;
                                            }
                                            return false;


                                        }
                                    }, duration * 1000);
                                } else {
                                    announceact(appId2, appName2, packageName, activePoint, actcount, track_id);
                                }
                            }


                            if (activeTimer != null) {
                                activeTimer.cancel();
                            }

                        } else {

                            // The app has not been seen yet, so it is polled every 20,000 ms after
                            // 5,000 ms through ActiveCheckTask, until an announce thread cancels
                            // activeTimer.
                            activeTimer = new Timer();
                            activeTimer.schedule(new ActiveCheckTask(packageName, appId2 + "", activePoint, appName2, track_id)
                                    , 5000, 20000);
                        }
                    }
                }


            }
        }

        /**
         * Activation report used by the receiver. It follows the same protocol as anAppAct, except
         * that the query has no trailing '&' and the notifier is called directly on this worker
         * thread.
         */
        final void announceact(final int appId3, final String appName3, String packageName2, int point3,
                               final int actcount2, final String trackId4) {
            new Thread(new Runnable() {
                public void run() {
                    String connectURLParams2 = oconnectURLParams;
                    String websiteURL = "http://api.offerwall.example/api/sdk/wallboard/stat/actived?";
                    String params = connectURLParams2 + "&" +
                            "ad_id=" + appId3 + "&" +
                            "active_count=" + actcount2 + "&" +
                            "track_id=" + trackId4;
                    String s = HttpUtil.connectToURL(websiteURL, params);
                    if (s != null) {
                        try {
                            JSONObject result = new JSONObject(s);
                            String state = result.getString("state");
                            JSONObject joffer = new JSONObject(result.getString("data"));
                            String returnPoint = joffer.getString("return_point");
                            int balance_point = joffer.getInt("balance_point");

                            if (state.equalsIgnoreCase("success")) {//成功
                                PrefStore as = new PrefStore(MiApiActivity.this, "miapiactan");
                                as.putInt(appId3 + "actcount", actcount2 + 1);
                                as.putLong(appId3 + "acttimeann", System.currentTimeMillis());

                                if (returnPoint.equalsIgnoreCase("true")) {
                                    if (miapiNotifier != null) {
                                        if (webView != null) {
                                            Message msg2 = new Message();
                                            msg2.what = 0;
                                            msg2.obj = "javascript:updatePoint(" + balance_point + ")";
                                            myupdatewebviewstate.sendMessage(msg2);
                                        }
                                        int point = joffer.getInt("point");
                                        if (point > 0) {
                                            String verifyCode = joffer.getString("verifycode");
                                            miapiNotifier.getUpdatePoints(balance_point, point);
                                        }
                                    }
                                } else {
                                    Log.i("激活积分奖励", "无需奖励积分 ");
                                }
                            } else if (state.equalsIgnoreCase("error")) {
                                Log.i("miapi激活通知", "激活通知 失败 ");
                            }
                        } catch (JSONException e) {
                            Log.i("激活通知时", "json错误");
                        }
                    }
                    if (activeTimer != null) {
                        activeTimer.cancel();
                    }
                }
            }).start();
        }

        /**
         * Same recent-task scan as InstallApkCheck.checkRun, which needs GET_TASKS.
         */
        private boolean checkRun(String packageName2) {

            ActivityManager mActivityManager = null;
            PackageManager pm = null;
            mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            pm = getPackageManager();
            List< ActivityManager.RecentTaskInfo> localList;

            try {
                localList = mActivityManager.getRecentTasks(64, 0);
                Iterator<ActivityManager.RecentTaskInfo> localIterator = localList.iterator();
                while(localIterator.hasNext()) {
                    ActivityManager.RecentTaskInfo localRecentTaskInfo = localIterator.next();
                    ResolveInfo localResolveInfo = pm.resolveActivity(localRecentTaskInfo.baseIntent, 0);
                    if (localResolveInfo != null) {
                        String str1 = localResolveInfo.activityInfo.packageName;
                        int j = localRecentTaskInfo.id;
                        if(str1.equalsIgnoreCase(packageName2))
                        {
                            return true;
                        }

                    }
                }

            } catch (SecurityException e) {
                Log.e("miapi", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
                Log.e("miapi", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
                Log.e("miapi", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
                Toast.makeText(getApplicationContext(),"权限缺失，请在AndroidManifest.xml中添加",Toast.LENGTH_LONG).show();
                Log.e("miapi", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
            }


            return false;
        }



        /**
         * Periodic launch check for an app installed through the wall but not yet seen running.
         * Each tick repeats the receiver's throttle, and a success stores the next active count.
         */
        public class ActiveCheckTask extends TimerTask {
            private boolean cancelled;
            String packageName;
            String adId;
            private int activePoint = 0;
            private String appName;
            String trackId;

            public ActiveCheckTask(String packageName, String adId, int activePoint, String appname,String track_id) {
                super();
                this.packageName = packageName;
                this.adId = adId;
                this.cancelled = false;
                this.activePoint = activePoint;
                this.appName = appname;
                this.trackId = track_id;
            }

            public void run() {
                if (!cancelled) {
                    boolean appRun = checkRun(packageName);
                    if (appRun) {
                        PrefStore as = new PrefStore(MiApiActivity.this, "miapiactan");
                        if (webView != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = "javascript:updateState(" + adId + ", 1)";
                            myupdatewebviewstate.sendMessage(msg);
                        }
                        final int actcount = as.getInt(adId+"actcount");
                        long acttime = as.getLong(adId+"acttime");
                        // Same throttle as the other activation paths: 20,000 ms since the last
                        // attempt, plus 30,000 ms since the last success when dcflg is set.
                        if (System.currentTimeMillis() - acttime >= 20000) {
                            PrefStore as2a = new PrefStore(MiApiActivity.this, "miapiactan");
                            as2a.putLong(adId+"acttime", System.currentTimeMillis());
                            if (MiApiConnect.dcflg) {

                                PrefStore asip = new PrefStore(MiApiActivity.this, "miapiads");
                                int duration = asip.getInt(packageName + "dur");
                                if (duration < 0) {
                                    duration = 1;
                                }
                                duration += 2;
                                int duration2 = duration * 1000;
                                final String packagename4 = packageName;
                                PrefStore as2a2 = new PrefStore(MiApiActivity.this, "miapiactan");
                                long acttimeAnn = as2a2.getLong(adId + "acttimeann");
                                if (System.currentTimeMillis() - acttimeAnn > 30000) {
                                    announceactintimertask(actcount);
                                }
                            } else {

                                announceactintimertask(actcount);
                            }
                        }
                    }
                }
            }

            /**
             * Reports activation with this task's ad id and track id. On success, the next count
             * and the success time are stored, and activeTimer is cancelled afterwards whatever
             * the result.
             */
            private void announceactintimertask(final int actcount) {
                new Thread(new Runnable() {
                    public void run() {
                        String connectURLParams2 = oconnectURLParams;
                        String websiteURL = "http://api.offerwall.example/api/sdk/wallboard/stat/actived?";
                        String params = connectURLParams2 + "&" +
                                "ad_id=" + adId + "&" +
                                "active_count=" + actcount + "&" +
                                "track_id=" + trackId + "&";
                        String s = HttpUtil.connectToURL(websiteURL, params);
                        if (s != null) {
                            try {
                                JSONObject result = new JSONObject(s);
                                String state = result.getString("state");
                                JSONObject joffer = new JSONObject(result.getString("data"));
                                String returnPoint = joffer.getString("return_point");
                                final int balance_point = joffer.getInt("balance_point");

                                if (state.equalsIgnoreCase("success")) {//成功
                                    PrefStore as = new PrefStore(MiApiActivity.this, "miapiactan");
                                    as.putInt(adId + "actcount", actcount + 1);
                                    as.putLong(adId + "acttimeann", System.currentTimeMillis());
                                    if (returnPoint.equalsIgnoreCase("true")) {
                                        if (miapiNotifier != null) {
                                            if (webView != null) {
                                                Message msg2 = new Message();
                                                msg2.what = 0;
                                                msg2.obj = "javascript:updatePoint(" + balance_point + ")";
                                                myupdatewebviewstate.sendMessage(msg2);
                                            }
                                            final int point = joffer.getInt("point");
                                            if (point > 0) {
                                                String verifyCode = joffer.getString("verifycode");

                                                new Thread(new Runnable() {
                                                    public void run() {
                                                        miapiNotifier.getUpdatePoints(balance_point, point);
                                                    }
                                                }).start();
                                            }
                                        } else {
                                            Log.i("Notify", "e请联系技术客服+");
                                        }
                                    } else {
                                        Log.i("激活积分奖励c", "无需奖励c ");
                                    }
                                } else if (state.equalsIgnoreCase("error")) {
                                    Log.i("qm激活通知", "激活通知 失败 ");
                                }
                            } catch (JSONException e) {

                            }
                        }
                        if (activeTimer != null) {
                            activeTimer.cancel();
                        }
                    }
                }).start();
            }


        }



    }

    /**
     * Asks the page to run updateStoreStats() through the handler, so the script is loaded on the
     * UI thread.
     */
    final Runnable mUpdateApp = new Runnable() {
        public void run() {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = "javascript:updateStoreStats()";
            myupdatewebviewstate.sendMessage(msg);
        }
    };
    final Runnable mnewtoast = new Runnable() {
        public void run() {
            Toast.makeText(MiApiActivity.this, "正在分析安装情况，请耐心等待", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Posted by DownLoadThread.run when a download starts.
     */
    final Runnable mMakeNotice = new Runnable() {
        public void run() {
            Toast.makeText(MiApiActivity.this, "已经发现新应用,开始后台下载,请稍候或通知栏查看进度", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Posted when dispatch finds a download of this app started less than 50,000 ms ago.
     */
    final Runnable mDuplicateDownload = new Runnable() {
        public void run() {
            Toast.makeText(MiApiActivity.this, "该应用正在下载", Toast.LENGTH_SHORT).show();
        }
    };
    final Runnable mInstalledApp = new Runnable() {
        public void run() {
            Toast.makeText(MiApiActivity.this, "请回到通知栏安装", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Created with the activity, so it runs on the main thread, where the WebView must be used.
     * Case 0 loads the javascript: URL in obj, case 1 shows the WebView and calls
     * reDownPageStates(), and case 3 shows obj as a toast. Other codes are ignored.
     */
    Handler myupdatewebviewstate = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    webView.loadUrl(String.valueOf(msg.obj));
                    break;
                }
                case 1: {
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl("javascript:reDownPageStates()");
                    webView.requestFocus();
                    break;
                }
                case 3: {
                    Toast.makeText(MiApiActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };
}
