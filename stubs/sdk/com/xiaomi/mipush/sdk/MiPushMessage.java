// Stand-in for a Xiaomi push message. The stand-in has no push server, so a message carries nothing.
package com.xiaomi.mipush.sdk;

public class MiPushMessage
{
}
