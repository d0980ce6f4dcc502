/*
 * Static wrapper over the Umeng MobclickAgent. Most methods pass their arguments straight to one
 * MobclickAgent method, with the current SanGuoKillActivity as context, so callers never need a
 * Context. Because that context comes from SanGuoKillActivity.getInstance, these calls depend on
 * that activity's onCreate having run first. checkUpdate and setCrashReportEnabled have empty
 * bodies and do nothing.
 */
package com.prisalio.android.sanguokill.analytics;

import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AndroidUmengAnalyticsHelper
{
    
    public static void checkUpdate()
    {
    }
    
    public static void updateOnlineConfig()
    {
        MobclickAgent.d(SanGuoKillActivity.getInstance());
    }
    
    public static String getConfigParam(String key)
    {
        return MobclickAgent.e(SanGuoKillActivity.getInstance(), key);
    }
    
    public static void setCrashReportEnabled(boolean reportEnabled)
    {
    }
    
    /**
     * The only call here that takes no activity context, so it does not depend on getInstance.
     */
    public static void setLogEnabled(boolean logEnabled)
    {
        MobclickAgent.e(logEnabled);
    }
    
    public static void event(String eventId, String acc, int count)
    {
        MobclickAgent.a(SanGuoKillActivity.getInstance(), eventId, acc, count);
    }
    
    public static void event(String eventId, HashMap<String, String> params)
    {
        MobclickAgent.a(SanGuoKillActivity.getInstance(), eventId, params);
    }
    
    public static void eventWithDuration(String eventId, int millis)
    {
        // The int millis is widened to long unchanged; a negative value passes through as it is.
        MobclickAgent.a(SanGuoKillActivity.getInstance(), eventId, (long) millis);
    }
    
    public static void eventWithDuration(String eventId, String acc, int millis)
    {
        MobclickAgent.a(SanGuoKillActivity.getInstance(), eventId, acc, (long) millis);
    }
    
    public static void eventWithDuration(String eventId, HashMap<String, String> params, int millis)
    {
        MobclickAgent.a(SanGuoKillActivity.getInstance(), eventId, params, (long) millis);
    }
    
    /**
     * A begin call and its matching end call must use the same eventId, and the same acc in the
     * two-argument forms, to refer to one event.
     */
    public static void beginEvent(String eventId)
    {
        MobclickAgent.c(SanGuoKillActivity.getInstance(), eventId);
    }
    
    public static void endEvent(String eventId)
    {
        MobclickAgent.d(SanGuoKillActivity.getInstance(), eventId);
    }
    
    public static void beginEvent(String eventId, String acc)
    {
        MobclickAgent.c(SanGuoKillActivity.getInstance(), eventId, acc);
    }
    
    public static void endEvent(String eventId, String acc)
    {
        MobclickAgent.d(SanGuoKillActivity.getInstance(), eventId, acc);
    }
    
    public static void onResume()
    {
        // Called from SanGuoKillActivity.onResume, and onPause below from its onPause, so these
        // two calls follow the activity lifecycle.
        MobclickAgent.b(SanGuoKillActivity.getInstance());
    }
    
    public static void onPause()
    {
        MobclickAgent.a(SanGuoKillActivity.getInstance());
    }
}
