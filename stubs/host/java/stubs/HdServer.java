package stubs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the servers of com.rentenix.sanguokill.hd and com.weltanix, served by LocalServer
 * under /api/sdk/ from hd.json (its URLs made absolute on this server):
 * the MiApi offer wall page (with the updateState, updatePoint, reDownPageStates functions and the
 * wallboard.dispatch calls), its downloaded/installed/actived reports, which add the ad's install and
 * activate points to the app's balance, and points/award|spend on that balance; the banner, its
 * displayed/clicked reports and the pop-up ads; the grid (from=grid) and board (from=wallboard) feeds
 * of cloud/get and their reports; the Waps wall, pop ad and points (waps/), and the DianRu wall (dianru/).
 */
final class HdServer {

	/** Points balance by app id ("waps:" + app id for Waps). */
	private static final Map<String, Integer> balances = new ConcurrentHashMap<>();

	private static final String SUCCESS = "{\"state\":\"success\"}";

	static Object answer(LocalServer.Request r) throws Exception {
		JSONObject data = new JSONObject(new String(LocalServer.resource("hd.json"), "UTF-8")
				.replace("\"/", "\"" + LocalServer.base() + "/"));
		String path = r.path.substring("/api/sdk/".length()), app = r.params.get("app_id");
		switch (path) {
		case "wallboard":
			return WALL.replace("ADS", data.getJSONArray("wall").toString());
		case "wallboard/stat/downloaded":
		case "banner/stat/displayed":
		case "banner/stat/clicked":
		case "cloud/stat/displayed":
		case "cloud/stat/clicked":
			return SUCCESS;
		case "wallboard/stat/installed":
			return points(app, wallAd(data, r).getJSONObject("steps_point").getInt("install"), "point", null);
		case "wallboard/stat/actived": {
			JSONArray active = wallAd(data, r).getJSONObject("steps_point").getJSONArray("active");
			int earned = active.getInt(Math.min(Integer.parseInt(r.params.get("active_count")), active.length() - 1));
			return points(app, earned, "balance_point", new JSONObject().put("point", earned)
					.put("verifycode", Integer.toHexString((app + r.params.get("ad_id") + earned).hashCode())));
		}
		case "wallboard/points/award":
			return points(app, Integer.parseInt(r.params.get("points")), "point", null);
		case "wallboard/points/spend":
			int spend = Integer.parseInt(r.params.get("points"));
			if (balances.getOrDefault(app, 0) < spend) {
				return new JSONObject().put("state", "error").put("data", new JSONObject().put("point", balances.getOrDefault(app, 0))).toString();
			}
			return points(app, -spend, "point", null);
		case "banner":
			return new JSONObject().put("state", "success").put("data", data.getJSONObject("banner")).toString();
		case "popad":
			return new JSONObject().put("state", "success").put("data", data.getJSONArray("popad")).toString();
		case "cloud/get":
			return new JSONObject().put("state", "success")
					.put("data", data.getJSONArray("grid".equals(r.params.get("from")) ? "grid" : "board")).toString();
		case "waps/wall":
		case "dianru/wall":
			return "<html><body><h3>" + path + "</h3>" + data.getJSONArray("offers") + "</body></html>";
		case "waps/pop":
			return data.getJSONObject("waps").getJSONObject("pop").toString();
		case "waps/spend": {
			int asked = Integer.parseInt(r.params.get("points")), opening = data.getJSONObject("waps").optInt("points");
			int balance = balances.computeIfAbsent("waps:" + app, k -> opening);
			boolean refused = asked < 0 || asked > balance || !balances.replace("waps:" + app, balance, balance - asked);
			return refused ? new JSONObject().put("state", "error").toString() : SUCCESS;
		}
		case "waps/points":
			JSONObject waps = data.getJSONObject("waps");
			return new JSONObject().put("currency", waps.getString("currency"))
					.put("points", balances.computeIfAbsent("waps:" + app, k -> waps.optInt("points"))).toString();
		default:
			return null;
		}
	}

	private static JSONObject wallAd(JSONObject data, LocalServer.Request r) throws Exception {
		JSONArray wall = data.getJSONArray("wall");
		for (int i = 0; i < wall.length(); i++) {
			if (wall.getJSONObject(i).getString("ad_id").equals(r.params.get("ad_id"))) {
				return wall.getJSONObject(i);
			}
		}
		throw new IllegalArgumentException("no wall ad " + r.params.get("ad_id"));
	}

	/** Adds points to the app's balance; the reply carries the balance under balanceKey. */
	private static String points(String app, int points, String balanceKey, JSONObject reply) throws Exception {
		int balance = balances.merge(app, points, Integer::sum);
		reply = reply == null ? new JSONObject() : reply;
		return new JSONObject().put("state", "success")
				.put("data", reply.put("return_point", "true").put(balanceKey, balance)).toString();
	}

	private static final String WALL = """
			<html><head><meta charset="utf-8"><title>积分墙</title></head><body>
			<p>积分: <span id="points">0</span> <button onclick="wallboard.dispatch('backPage', '{&quot;page_level&quot;:&quot;list&quot;}')">返回</button></p>
			<div id="ads"></div>
			<script>
			var ads = ADS, byId = {}, labels = ['下载', '打开', '安装', '下载中'];
			ads.forEach(function (ad) {
				byId[ad.ad_id] = ad;
				document.getElementById('ads').innerHTML += '<p>' + ad.app_name + ' +' + ad.point + ' <button id="b' + ad.ad_id
					+ '" onclick="wallboard.dispatch(\\'download\\', JSON.stringify(byId[' + ad.ad_id + ']))">下载</button></p>';
			});
			function updateState(id, state) { document.getElementById('b' + id).innerText = labels[state]; }
			function updatePoint(points) { document.getElementById('points').innerText = points; }
			function reDownPageStates() {
				var states = JSON.parse(wallboard.dispatch('checkstate', JSON.stringify(byId)));
				for (var id in states) updateState(id, +states[id].state);
			}
			reDownPageStates();
			</script></body></html>
			""";
}
