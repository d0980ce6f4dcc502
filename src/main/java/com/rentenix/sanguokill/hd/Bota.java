/*
 * Every connect overload ends in the five-argument one. That overload records the package name and
 * builds the encoded query string. It also moves the wall host through Bsce.rebase and sets both
 * ready flags. getURLParams and the two stat URL builders only read that string, so before a
 * connect they get an empty prefix.
 */
package com.rentenix.sanguokill.hd;

import android.content.Context;
import android.net.Uri;

/**
 * Keeps the MiApi connect ids and builds the query parameters that every MiApi and grid request
 * carries. Connecting also marks the SDK ready for the offer wall.
 */
public class Bota {

	public static boolean connected;

	private static String urlParams = "";

	public static void requestMiApiConnect(Context context, String appid, String appkey) {
		requestMiApiConnect(context, appid, appkey, "", "");
	}

	public static void requestMiApiConnect(Context context, String appid, String appkey, String channel) {
		requestMiApiConnect(context, appid, appkey, channel, "");
	}

	public static void requestMiApiConnect(Context context, String appid, String appkey, String channel,
			String userAccount) {
		ClientInfo.clientPackage = context.getPackageName();
		// Each value is URI-encoded and null becomes empty; for example, a null channel yields
		// "&channel=" with nothing after it.
		urlParams = "app_id=" + encode(appid) + "&app_key=" + encode(appkey) + "&channel=" + encode(channel)
				+ "&user=" + encode(userAccount) + "&package=" + encode(ClientInfo.clientPackage);
		// When the server.base property is set, rebase swaps in its scheme and host, so the wall
		// follows that server.
		AppConfig.wallHost = Bsce.rebase("https://api.offerwall.example");
		AppConfig.connectflg = true;
		connected = true;
	}

	private static String encode(String value) {
		return Uri.encode(value == null ? "" : value);
	}

	/** "app_id=..&app_key=..&channel=..&user=..&package=..", empty before connect. */
	public static String getURLParams() {
		return urlParams;
	}

	public static String getOnClickturl(String adId, String trackId) {
		// adId and trackId are appended as given, without encoding.
		return Bsce.BANNER + "/stat/clicked?" + urlParams + "&ad_id=" + adId + "&track_id=" + trackId;
	}

	public static String getOnDisplayurl(String adId, String trackId) {
		return Bsce.BANNER + "/stat/displayed?" + urlParams + "&ad_id=" + adId + "&track_id=" + trackId;
	}
}
