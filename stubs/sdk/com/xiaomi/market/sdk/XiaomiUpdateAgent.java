// Stand-in for the Xiaomi app store's update check. The store is not rebuilt: there is never an update,
// and the check is only logged.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.util.Log;

public class XiaomiUpdateAgent
{
	public static void update(Context context)
	{
		Log.i("XiaomiUpdateAgent", "no update for " + context.getPackageName());
	}
}
