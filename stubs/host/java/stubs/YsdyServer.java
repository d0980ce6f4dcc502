package stubs;

import java.net.URLEncoder;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the y.s.d.y (YiSou) offer-wall server, served by LocalServer:
 * GET /ysdy/wall?pid=&mode= answers the wall page: the offers of ysdy.json as tasks, with their APK on
 * this server and their logs, started through the page's JS bridge "OfferWalls";
 * GET /ysdy/settings answers the settings of ysdy.json with the publisher id it was sent;
 * GET /ysdy/log?type=end&id=&pid= answers {"points":n}, the offer's points the first time per publisher
 * and offer, then 0; any other log answers {"state":1}.
 */
final class YsdyServer {

	private static final Set<String> awarded = ConcurrentHashMap.newKeySet();

	static Object answer(LocalServer.Request r) throws Exception {
		JSONObject data = LocalServer.data("ysdy");
		String pid = r.params.get("pid");
		if (r.path.equals("/ysdy/settings")) {
			return new JSONObject(data.getJSONObject("settings").toString()).put("pid", pid).toString();
		}
		JSONArray offers = data.getJSONArray("offers");
		if (r.path.equals("/ysdy/log")) {
			for (int i = 0; i < offers.length(); i++) {
				JSONObject offer = offers.getJSONObject(i);
				if ("end".equals(r.params.get("type")) && offer.getString("id").equals(r.params.get("id"))) {
					int points = awarded.add(pid + "/" + r.params.get("id")) ? offer.getInt("po") : 0;
					return "{\"points\":" + points + "}";
				}
			}
			return "{\"state\":1}";
		}
		if (!r.path.equals("/ysdy/wall")) {
			return null;
		}
		JSONArray tasks = new JSONArray();
		for (int i = 0; i < offers.length(); i++) {
			JSONObject offer = offers.getJSONObject(i);
			String log = LocalServer.base() + "/ysdy/log?pid=" + pid + "&id=" + offer.getString("id");
			tasks.put(new JSONObject().put("id", offer.getString("id")).put("name", offer.getString("name"))
					.put("pn", offer.getString("pn")).put("po", offer.getInt("po")).put("step", offer.getInt("step"))
					.put("durl", URLEncoder.encode(LocalServer.base() + offer.getString("apk"), "UTF-8"))
					.put("endlog", log + "&type=end").put("alog", log + "&type=activate"));
		}
		return "<html><head><meta charset=\"utf-8\"></head><body><div id=\"msg\"></div><div id=\"list\"></div><script>\n"
				+ "var tasks = " + tasks + ";\n"
				+ "var Fennelin = {showMessage: function (m) { document.getElementById('msg').textContent = m; },\n"
				+ "  util: {hideDetail: function () { OfferWalls.setDetaiShown(false); }}};\n"
				+ "tasks.forEach(function (t) {\n"
				+ "  var b = document.createElement('button');\n"
				+ "  b.textContent = t.name + ' +' + t.po;\n"
				+ "  b.onclick = function () {\n"
				+ "    t.status = JSON.parse(OfferWalls.checkApkStatus(JSON.stringify(t))).status;\n"
				+ "    OfferWalls.onTaskStart(JSON.stringify(t));\n"
				+ "  };\n"
				+ "  document.getElementById('list').appendChild(b);\n"
				+ "});\n"
				+ "OfferWalls.onLoaded();\n"
				+ "</script></body></html>";
	}
}
