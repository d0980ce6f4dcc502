// Stand-in for the Xiaomi game center's app type.
package com.xiaomi.gamecenter.sdk.entry;

public enum MiAppType
{
	offline
}
