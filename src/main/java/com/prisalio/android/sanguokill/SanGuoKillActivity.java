/*
 * Main game activity that hosts the cocos2d-x GL view. onCreate sets up the window, records the
 * screen size and runs the static init of many helpers. It then passes launch-URI query data to
 * native code and builds the GL layout, or shows an exit-only dialog when OpenGL ES 2 is missing.
 * A static instance lets helpers and native code reach the activity; it is set in onCreate before
 * any helper init, so code those inits run sees it set. Lifecycle callbacks forward pause, resume,
 * stop and destroy to the GL view and SDK helpers, and each GL call is guarded for the case where
 * no view was built.
 */
package com.prisalio.android.sanguokill;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.game.dy.support.DYSupportActivity;
import com.prisalio.android.sanguokill.analytics.AndroidUmengAnalyticsHelper;
import com.prisalio.android.sanguokill.comment.AndroidCommentHelper;
import com.prisalio.android.sanguokill.deprecated.DeprecatedDatabaseUtil;
import com.prisalio.android.sanguokill.gamecenter.AndroidGameCenterHelper;
import com.prisalio.android.sanguokill.payment.offer.ChuKongOfferHandle;
import com.prisalio.android.sanguokill.payment.offer.GuomobOfferHandle;
import com.prisalio.android.sanguokill.payment.offer.OfferManager;
import com.prisalio.android.sanguokill.payment.purchase.PurchaseManager;
import com.prisalio.android.sanguokill.recvideo.AndroidRecVideoHelper;
import com.prisalio.android.sanguokill.sns.AndroidSNSHelper;
import com.prisalio.android.sanguokill.util.AndroidFileHandle;
import com.prisalio.android.sanguokill.util.AndroidSanGuoKillUtil;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import net.lorravik.tools.st.SpotManager;
import net.lorravik.tools.video.VideoAdManager;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class SanGuoKillActivity extends DYSupportActivity{

    /**
     * Set to the latest created activity and never cleared, so getInstance returns null only
     * before the first onCreate.
     */
    private static SanGuoKillActivity instance;// 当前单列

    /**
     * Static and written only in onCreate, so later rotations don't change these values.
     */
    private static int screenWidth, screenHeight;// 手机的分辨率宽高
    
    public static int getScreenWidth(){
        return screenWidth;
    }
    
    public static int getScreenHeight(){
        return screenHeight;
    }
    
    /**
     * Stays null when isGlEsVersionSupported fails; onPause, onResume and runOnGLThread check for
     * that.
     */
    private Cocos2dxGLSurfaceView glSurfaceView;
    
    /**
     * Also null without GL, so getContentLayout can return null.
     */
    private FrameLayout contentLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //小米应用商店更新检查
        XiaomiUpdateAgent.update(this);
        //配置小米推送
        if (isMainProcess()) {
            // Registration runs only when isMainProcess finds this pid listed under the package
            // name.
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        
        // Assigned before the helper inits below, so any of them that call getInstance get this
        // activity.
        instance = this;
        
        // 设为全屏

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Window features must be requested before content is set, and setContentView only runs
        // later, in setupGLView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题

        setVolumeControlStream(AudioManager.STREAM_MUSIC); // 声音全局控制

        
        Display display = this.getWindowManager().getDefaultDisplay();

        // Size in pixels of the default display, read once here.
        screenWidth = display.getWidth();

        screenHeight = display.getHeight();
        
        DeprecatedDatabaseUtil.init();
        
        //Init some shared data
        PurchaseManager.init();
        AndroidCommentHelper.init();
        AndroidSNSHelper.init();
        AndroidFileHandle.init();
        AndroidGameCenterHelper.init();
        AndroidSanGuoKillUtil.init(this);
        
        //Init offer manager
        OfferManager.init();
        
        //Setup app launch
        handleLaunchIntent(getIntent());
        
        // Runs after handleLaunchIntent, so the native launch value is set before the GL view and
        // renderer are created.
        setupGLView();
        
        GuomobOfferHandle.init();
        
        AndroidRecVideoHelper.init();//录屏
    }
    
    /**
     * Looks up this pid among the running app processes and checks that its name equals the
     * package name, which is the default main process name. It returns false if no entry matches.
     */
    private boolean isMainProcess()
    {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            // Runs each time the window regains focus, for example after a dialog closes or the
            // app comes back to the front, so the offer load is repeated.
            ChuKongOfferHandle.getInstance().loadOffer();
        }
    }
    
    @Override
    public void runOnGLThread(final Runnable pRunnable) {
        // glSurfaceView is null when OpenGL ES 2 is unsupported: there is no GL thread, and the
        // event (a balance the offer SDK reports at start, say) is dropped.
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(pRunnable);
        }
    }
    
    //cocos2d.x setup
    private void setupGLView()
    {
        if (isGlEsVersionSupported()) {
            super.setPackageName(getApplication().getPackageName());
            
            ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout = new FrameLayout(this);
            contentLayout.setLayoutParams(framelayout_params);
            
            ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Cocos2dxEditText edittext = new Cocos2dxEditText(this);
            edittext.setLayoutParams(edittext_layout_params);
            // The edit text is added before the GL view, and a FrameLayout draws later children on
            // top, so the GL view covers it. setTextField then links the two for text input.
            contentLayout.addView(edittext);
            
            glSurfaceView = new Cocos2dxGLSurfaceView(this);
            contentLayout.addView(glSurfaceView);
            
            // Asks for an OpenGL ES 2 context, which matches the 0x20000 check in
            // isGlEsVersionSupported.
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
            glSurfaceView.setTextField(edittext);
            
            setContentView(contentLayout);
        } else {
            // In this branch glSurfaceView and contentLayout stay null, and the dialog's only
            // button kills the process.
            showUnsupportedDialog();
        }
    }
    
    public static native void nativeSetAppLanchValue(String key, String value);
    
    public void handleLaunchIntent(Intent intent)
    {
        Uri appLaunchUri = intent.getData();
        if (appLaunchUri != null)
        {
            String uriStr = appLaunchUri.toString();
            // Only the text after the first '?' is used, and only when it splits into exactly one
            // key and one value. For a URI ending in ?level=3 the native call gets ("level", "3").
            // "a=1&b=2" splits into three parts and is dropped, and so are "flag" and "key=",
            // which give one part each.
            int spot = uriStr.indexOf("?");
            if (spot >= 0)
            {
                uriStr = uriStr.substring(spot + 1);
                String components[] = uriStr.split("=");
                if (components != null && components.length == 2)
                {
                    nativeSetAppLanchValue(components[0], components[1]);
                }
            }
        }
    }
    
    @Override
    public void onPause() 
    {
        super.onPause();
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
        }
        
        AndroidUmengAnalyticsHelper.onPause();
        AndroidSanGuoKillUtil.closeLocationProvider();
        AndroidGameCenterHelper.onPause();
    }

    @Override
    public void onResume() 
    {
        super.onResume();
        if (glSurfaceView != null) {
            glSurfaceView.onResume();
        }
        
        AndroidUmengAnalyticsHelper.onResume();
        AndroidGameCenterHelper.onResume();
    }
    
    @Override
    public void onDestroy(){
        // The ad managers are told before super.onDestroy runs.
        SpotManager.getInstance(this).onDestroy();
        VideoAdManager.getInstance(this).onDestroy();
        super.onDestroy();
    }
    
    @Override
    protected void onStop() {
        SpotManager.getInstance(this).onStop();
        super.onStop();
    }
    
    private boolean isGlEsVersionSupported()
    {
        // reqGlEsVersion holds the major version in its high 16 bits and the minor version in its
        // low 16 bits, so 0x20000 is 2.0. For example, 0x30000 (3.0) passes and 0x10001 (1.1)
        // fails.
        return ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }
    
    private void showUnsupportedDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("抱歉，您的设备不支持三国Kill，谢谢您的支持");
        builder.setPositiveButton("确定", new ProcessKillClickListener(this));
        builder.setCancelable(false);
        
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    public static final SanGuoKillActivity getInstance()
    {
        return instance;
    }
    
    public FrameLayout getContentLayout()
    {
        return contentLayout;
    }
    
    /**
     * Holds a single listener: setting a new one replaces the old, and null stops the forwarding
     * below.
     */
    private ActivityResultListener activityResultListener2;
    public void setActivityResultListener2(ActivityResultListener listener)
    {
        activityResultListener2 = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener2 != null)
        {
        	activityResultListener2.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    static void launchCrashHandler(){
        // printStackTrace writes to System.err, which logcat tags System.err, so
        // NativeCrashDumpTask's filter keeps this trace as the start of the dump. instance must
        // already be set by onCreate.
        new RuntimeException("crashed here (native trace should follow after the Java trace)").printStackTrace();
        instance.startActivity(new Intent(instance, CrashHandler.class));
    }
}
