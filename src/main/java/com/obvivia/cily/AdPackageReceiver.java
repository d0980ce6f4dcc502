/*
 * Handles package broadcasts: on package added or removed it passes the bare package name from the
 * intent's data URI to AdPackageHelper, and for the "sinstapp" action it passes the whole intent
 * to AdPackageHelper.handleInstallIntent.
 */
package com.obvivia.cily;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvivia.cily.util.AdPackageHelper;

public class AdPackageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		// The new SdkBootstrap is not kept; only its construction runs, and it runs before the
		// action is dispatched.
		new SdkBootstrap();

		String action = intent.getAction();

		// substring(8) 去掉 "package:" 前缀，得到包名
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {

			AdPackageHelper.onPackageAdded(
					intent.getData().toString().substring(8,
							intent.getData().toString().length()), context);

		} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {

			AdPackageHelper.onPackageRemoved(
					intent.getData().toString().substring(8,
							intent.getData().toString().length()), context);

		} else if (action.equals("sinstapp")) {
			AdPackageHelper.handleInstallIntent(context, intent);
		}

	}

}
