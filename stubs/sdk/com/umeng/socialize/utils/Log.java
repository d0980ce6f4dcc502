// Stand-in for the Umeng share library's log helper: writes a debug line to android.util.Log.
package com.umeng.socialize.utils;

public class Log
{
	public static void b(String tag, String message)
	{
		android.util.Log.d(tag, message);
	}
}
