package com.rentenix.sanguokill.hd;

/**
 * Whether a newer version of the host app is offered, and its name; read by the offer wall.
 */
public class ConnectRequester {

	public static boolean versionUpdate;

	public static String updateAppName;
}
