/*
 * Push receiver whose message and command-result callbacks are both empty, so every incoming push
 * message and command result is received and ignored.
 */
package com.prisalio.android.sanguokill;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class XiaoMiPushReceiver extends PushMessageReceiver
{

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message)
    {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message)
    {
    }

}
