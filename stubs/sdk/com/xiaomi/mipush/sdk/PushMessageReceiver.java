// Stand-in for the Xiaomi push receiver base class: turns the stand-in client's broadcasts back into a
// command result (extra "command") or a message (anything else).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver
{
	/** The action MiPushClient's broadcasts carry; the app's receivers are registered for it. */
	public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String command = intent.getStringExtra("command");
		if (command != null) {
			onCommandResult(context, new MiPushCommandMessage(command,
					intent.getStringArrayListExtra("arguments"), intent.getLongExtra("resultCode", -1L)));
		} else {
			onReceiveMessage(context, new MiPushMessage());
		}
	}

	public abstract void onReceiveMessage(Context context, MiPushMessage message);

	public abstract void onCommandResult(Context context, MiPushCommandMessage message);
}
