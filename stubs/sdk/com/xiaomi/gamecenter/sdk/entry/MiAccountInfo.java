// Stand-in for the Xiaomi game center's signed-in account; the stand-in's account has no details.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo
{
}
