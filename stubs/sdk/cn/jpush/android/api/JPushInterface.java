// Stand-in for the JPush client's alias and tags calls. The push service is not rebuilt: each call
// answers on the main thread with code 0 and the alias and tags it was given (null for the one not set).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface
{
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback)
	{
		setAliasAndTags(context, alias, null, callback);
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback)
	{
		setAliasAndTags(context, null, tags, callback);
	}
}
