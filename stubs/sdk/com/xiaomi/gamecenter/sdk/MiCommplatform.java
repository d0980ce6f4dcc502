// Stand-in for the Xiaomi game center (sign-in and offline billing). The service is not rebuilt: sign-in
// answers not signed in and payment answers unpaid (code -1 for both), unless a test's own call to
// setSignedIn/setPaid says otherwise. Answers come on the main thread.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

public class MiCommplatform
{
	private static final MiCommplatform instance = new MiCommplatform();
	private static boolean signedIn = false;
	private static boolean paid = false;
	private MiAppInfo appInfo;

	public static void Init(Context context, MiAppInfo appInfo)
	{
		instance.appInfo = appInfo;
	}

	public static MiCommplatform getInstance()
	{
		return instance;
	}

	/** Tests only. */
	public static void setSignedIn(boolean signedIn)
	{
		MiCommplatform.signedIn = signedIn;
	}

	/** Tests only. */
	public static void setPaid(boolean paid)
	{
		MiCommplatform.paid = paid;
	}

	public void miLogin(Activity activity, final OnLoginProcessListener listener)
	{
		final boolean ok = signedIn;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.finishLoginProcess(ok ? 0 : -1, ok ? new MiAccountInfo() : null);
			}
		});
	}

	public void miUniPayOffline(Activity activity, MiBuyInfoOffline buyInfo, final OnPayProcessListener listener)
	{
		final boolean ok = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.finishPayProcess(ok ? 0 : -1);
			}
		});
	}
}
