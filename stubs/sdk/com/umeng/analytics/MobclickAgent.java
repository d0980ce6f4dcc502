// Stand-in for the Umeng analytics agent, with the short method names the game calls. The analytics
// service is not rebuilt: each call writes one line to the log under the tag "MobclickAgent", naming
// the call (as AndroidUmengAnalyticsHelper names it) and its values. Config values come from the app's
// meta-data, "" when absent.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent
{
	private static void log(String line)
	{
		Log.i("MobclickAgent", line);
	}

	public static void a(Context context)
	{
		log("onPause");
	}

	public static void b(Context context)
	{
		log("onResume");
	}

	public static void d(Context context)
	{
		log("updateOnlineConfig");
	}

	public static String e(Context context, String key)
	{
		String value = "";
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (data != null && data.get(key) != null) {
				value = String.valueOf(data.get(key));
			}
		} catch (Exception e) {
			// no context yet, or no such package: no value
		}
		log("getConfigParam " + key + "=" + value);
		return value;
	}

	public static void e(boolean enabled)
	{
		log("setLogEnabled " + enabled);
	}

	public static void a(Context context, String eventId, String acc, int count)
	{
		log("event " + eventId + " " + acc + " " + count);
	}

	public static void a(Context context, String eventId, HashMap<String, String> params)
	{
		log("event " + eventId + " " + params);
	}

	public static void a(Context context, String eventId, long millis)
	{
		log("eventWithDuration " + eventId + " " + millis);
	}

	public static void a(Context context, String eventId, String acc, long millis)
	{
		log("eventWithDuration " + eventId + " " + acc + " " + millis);
	}

	public static void a(Context context, String eventId, Map<String, String> params, long millis)
	{
		log("eventWithDuration " + eventId + " " + params + " " + millis);
	}

	public static void c(Context context, String eventId)
	{
		log("beginEvent " + eventId);
	}

	public static void d(Context context, String eventId)
	{
		log("endEvent " + eventId);
	}

	public static void c(Context context, String eventId, String acc)
	{
		log("beginEvent " + eventId + " " + acc);
	}

	public static void d(Context context, String eventId, String acc)
	{
		log("endEvent " + eventId + " " + acc);
	}
}
