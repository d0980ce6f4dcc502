package com.prisalio.android.sanguokill.deprecated;

/**
 * Started with the game in SanGuoKillActivity.onCreate. This build has nothing of it to set up.
 */
public class DeprecatedDatabaseUtil {

	public static void init() {
	}
}
