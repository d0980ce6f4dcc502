package stubs;

import org.json.JSONObject;

/**
 * Stand-in for the cily (DaoYouDao) interstitial ad server, served by LocalServer:
 * GET /cily/ad?app_id= answers the app's ad from cily.json ("{}" for an app with none),
 * with its image and APK on this server; GET /cily/report records show/click/close/install events.
 */
final class CilyServer {

	static Object answer(LocalServer.Request r) throws Exception {
		if (r.path.equals("/cily/report")) {
			return "{\"state\":1}";
		}
		JSONObject ad = LocalServer.data("cily").optJSONObject(r.params.get("app_id"));
		if (ad == null) {
			return "{}";
		}
		ad = new JSONObject(ad.toString());
		ad.put("image", LocalServer.base() + ad.getString("image"));
		ad.put("apk", LocalServer.base() + ad.getString("apk"));
		return ad.toString();
	}
}
