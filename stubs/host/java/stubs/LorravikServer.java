package stubs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the net.lorravik.tools (YouMi) offer-wall, points, spot and video ad server, served by
 * LocalServer under /lorravik/. It keeps each app's points balance (starting from lorravik.json), spends
 * from it, adds a video's points when its completion is reported, and answers the wall page, spot and
 * video ads of lorravik.json with their files on this server.
 */
final class LorravikServer {

	private static final Map<String, Integer> balances = new HashMap<>();

	static synchronized Object answer(LocalServer.Request r) throws Exception {
		JSONObject app = LocalServer.data("lorravik").optJSONObject(r.params.get("app_id"));
		if (app == null) {
			return null;
		}
		String id = r.params.get("app_id");
		if (!balances.containsKey(id)) {
			balances.put(id, app.getInt("balance"));
		}
		switch (r.path) {
		case "/lorravik/wall":
			StringBuilder page = new StringBuilder("<html><body><h1>Offers</h1><ul>");
			JSONArray offers = app.getJSONArray("offers");
			for (int i = 0; i < offers.length(); i++) {
				page.append("<li>").append(offers.getJSONObject(i).getString("name")).append(" +")
						.append(offers.getJSONObject(i).getInt("points")).append("</li>");
			}
			return page.append("</ul></body></html>").toString();
		case "/lorravik/spend":
			int points = Integer.parseInt(r.params.get("points"));
			boolean ok = points >= 0 && points <= balances.get(id);
			if (ok) {
				balances.put(id, balances.get(id) - points);
			}
			return new JSONObject().put("ok", ok).put("balance", balances.get(id)).toString();
		case "/lorravik/points":
			return new JSONObject().put("balance", balances.get(id)).toString();
		case "/lorravik/spot":
			JSONObject spot = new JSONObject(app.getJSONObject("spot").toString());
			return spot.put("image", LocalServer.base() + spot.getString("image")).toString();
		case "/lorravik/video":
			JSONObject video = new JSONObject(app.getJSONObject("video").toString());
			return video.put("video", LocalServer.base() + video.getString("video")).toString();
		case "/lorravik/report":
			if ("video_complete".equals(r.params.get("event"))) {
				balances.put(id, balances.get(id) + app.getJSONObject("video").getInt("points"));
			}
			return "{}";
		default:
			return null;
		}
	}
}
