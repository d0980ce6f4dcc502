// Stand-in for the Xiaomi game center's sign-in listener: code 0 is signed in.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener
{
	void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
