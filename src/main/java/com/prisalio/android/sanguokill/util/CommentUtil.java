package com.prisalio.android.sanguokill.util;

import java.util.ArrayList;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * Finds the app markets on the device that can show this game's page.
 */
public class CommentUtil {

	public static class MarkApplicationInfo {
		public String name;
		public Intent intent;
	}

	/** One entry per market app that handles market://details?id=<this package>, with its label. */
	public static ArrayList<MarkApplicationInfo> getMarketList(Context context) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		PackageManager pm = context.getPackageManager();
		ArrayList<MarkApplicationInfo> list = new ArrayList<MarkApplicationInfo>();
		for (ResolveInfo info : pm.queryIntentActivities(view, 0)) {
			MarkApplicationInfo market = new MarkApplicationInfo();
			market.name = info.loadLabel(pm).toString();
			market.intent = new Intent(view).setClassName(info.activityInfo.packageName, info.activityInfo.name)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			list.add(market);
		}
		return list;
	}
}
