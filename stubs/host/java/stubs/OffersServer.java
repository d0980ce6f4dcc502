package stubs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the offers.wall (BaiLing) offer-wall server, served by LocalServer:
 * GET /offerwall/android/list.html is the wall's list page, the offers of offers.json with their APKs
 * on this server; POST /offerwall/event takes the wall's events (JSON) and credits an offer's points to
 * the device when its app is installed (131, no trial) or its trial ends (132);
 * GET /offerwall/android/award?deviceId= hands the credited points to the page once.
 */
public final class OffersServer {

	/** Every event received, as its JSON text. */
	public static final List<String> events = new CopyOnWriteArrayList<>();

	private static final Map<String, Integer> points = new ConcurrentHashMap<>();

	static Object answer(LocalServer.Request r) throws Exception {
		JSONArray offers = LocalServer.data("offers").getJSONArray("offers");
		if (r.path.equals("/offerwall/event")) {
			JSONObject event = new JSONObject(new String(r.body, "UTF-8"));
			events.add(event.toString());
			int type = event.getInt("eventType");
			for (int i = 0; i < offers.length(); i++) {
				JSONObject offer = offers.getJSONObject(i);
				if (offer.getString("advertId").equals(event.getString("advertId"))
						&& (type == 131 && offer.getLong("trialDuration") == 0 || type == 132)) {
					points.merge(event.getString("deviceId"), offer.getInt("integral"), Integer::sum);
				}
			}
			return "{\"code\":200}";
		}
		if (r.path.equals("/offerwall/android/award")) {
			Integer n = points.remove(r.params.get("deviceId"));
			return "{\"points\":" + (n == null ? 0 : n) + "}";
		}
		if (!r.path.equals("/offerwall/android/list.html")) {
			return null;
		}
		for (int i = 0; i < offers.length(); i++) {
			offers.getJSONObject(i).put("url", LocalServer.base() + offers.getJSONObject(i).getString("url"));
		}
		return PAGE.replace("OFFERS", offers.toString());
	}

	private static final String PAGE = """
			<!DOCTYPE html>
			<html><head><meta charset="utf-8"><title>积分墙</title></head>
			<body><ul id="list"></ul>
			<script>
			var offers = OFFERS, session = '';
			var sdkFn = {
			  callJsMethodInit: function (json) {
			    var request = JSON.parse(json), xhr = new XMLHttpRequest();
			    session = request.deviceId + '-' + request.timestamp;
			    xhr.open('GET', 'award?deviceId=' + encodeURIComponent(request.deviceId));
			    xhr.onload = function () {
			      var n = JSON.parse(xhr.responseText).points;
			      if (n > 0) location.href = 'o2o://awardPoints::/' + n;
			    };
			    xhr.send();
			  },
			  downloadProcess: function (id, completed, total) {
			    document.getElementById(id).innerHTML = Math.floor(completed * 100 / total) + '%';
			  },
			  downloadComplete: function (id) { document.getElementById(id).innerHTML = 'installing'; },
			  backAction: function () { location.href = 'o2o://closeIntegralWall'; }
			};
			function download(i) {
			  offers[i].sessionId = session;
			  location.href = 'o2o://download::/' + encodeURIComponent(JSON.stringify(offers[i]));
			}
			offers.forEach(function (o, i) {
			  document.getElementById('list').innerHTML += '<li>' + o.appName + ' +' + o.integral
			      + ' <a id="' + o.advertId + '" href="javascript:download(' + i + ')">download</a></li>';
			});
			location.href = 'o2o://fetchData';
			</script></body></html>
			""";
}
