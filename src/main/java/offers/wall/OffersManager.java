/*
 * Static entry point for the host app: showOffers stores the app id and optional extra JSON
 * through DeviceUtil and then starts OffersActivity, and the page's fetchData request later reads
 * both back. One static WallListener receives the point awards parsed by OffersWebClient.
 */
package offers.wall;

import android.content.Context;
import android.content.Intent;

import offers.ad.util.DeviceUtil;
import offers.wall.listener.WallListener;

import org.json.JSONObject;

public class OffersManager {
	private static WallListener wallListener = null;
	
	public static WallListener getWallListener() {
		return wallListener;
	}
	
	public static void setOffersListener(WallListener listener) {
		OffersManager.wallListener = listener;
	}
	
	public static void showOffers(Context context, String appId) {
		showOffers(context, appId, null);
	}
	
	public static void showOffers(Context context, String appId, JSONObject extra) {
		DeviceUtil.setAppId(context,appId);
		// A null extra is stored as an empty string, the same default fetchData uses when reading
		// it.
		DeviceUtil.putString(context, "extraData", extra == null ? "" : extra.toString());
		Intent intent = new Intent();
		intent.setClass(context, OffersActivity.class);
		context.startActivity(intent);
	}
}
