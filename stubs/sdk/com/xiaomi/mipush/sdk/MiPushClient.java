// Stand-in for the Xiaomi push client. Registering gives the app a registration id (made once, kept in
// the app's prefs) and subscribing keeps the topic; each answers with a command result broadcast to the
// app's own PushMessageReceiver subclasses (action PushMessageReceiver.ACTION, package-limited).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class MiPushClient
{
	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
	}

	public static void registerPush(Context context, String appId, String appKey)
	{
		String regId = prefs(context).getString("regId", null);
		if (regId == null) {
			regId = UUID.randomUUID().toString();
			prefs(context).edit().putString("regId", regId).commit();
		}
		sendResult(context, "register", regId);
	}

	public static void subscribe(Context context, String topic, String category)
	{
		Set<String> topics = new HashSet<String>(prefs(context).getStringSet("topics", new HashSet<String>()));
		topics.add(topic);
		prefs(context).edit().putStringSet("topics", topics).commit();
		sendResult(context, "subscribe-topic", topic);
	}

	private static void sendResult(Context context, String command, String argument)
	{
		ArrayList<String> arguments = new ArrayList<String>();
		arguments.add(argument);
		Intent intent = new Intent(PushMessageReceiver.ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("command", command);
		intent.putStringArrayListExtra("arguments", arguments);
		intent.putExtra("resultCode", 0L);
		context.sendBroadcast(intent);
	}
}
