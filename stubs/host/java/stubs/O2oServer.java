package stubs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the o2o.ad ad server, served by LocalServer:
 * POST /request_advert (JSON) answers the ad that o2o.json gives the app (device_params.app_id) for the
 * request_type, with its content on this server, and an empty answer when there is none;
 * POST /request_advert_track_log (JSON) keeps each log in logs;
 * POST /record_shanpai_info (form) answers the advert's landing url, or code 404 for an unknown advert.
 */
public final class O2oServer {

	/** Every track log received, as "LOG_TYPE ADVERT_ID" (1 shown, 0 clicked). */
	public static final List<String> logs = new CopyOnWriteArrayList<>();

	static Object answer(LocalServer.Request r) throws Exception {
		JSONObject data = LocalServer.data("o2o");
		JSONObject adverts = data.getJSONObject("adverts");
		if (r.path.equals("/record_shanpai_info")) {
			JSONObject ad = adverts.optJSONObject(String.valueOf(r.params.get("advert_id")));
			return ad == null ? "{\"code\":404}"
					: new JSONObject().put("code", 200).put("url", LocalServer.base() + ad.getString("redirect_url")).toString();
		}
		JSONObject body = new JSONObject(new String(r.body, "UTF-8"));
		if (r.path.equals("/request_advert_track_log")) {
			logs.add(body.getInt("log_type") + " " + body.getString("advert_id"));
			return "{\"code\":200}";
		}
		JSONObject app = data.getJSONObject("apps").optJSONObject(body.getJSONObject("device_params").optString("app_id"));
		String id = app == null ? null : app.optString(String.valueOf(body.getInt("request_type")), null);
		if (id == null) {
			return "";
		}
		JSONObject ad = new JSONObject(adverts.getJSONObject(id).toString()).put("code", 200).put("_id", id);
		ad.put("request_url", LocalServer.base() + ad.getString("request_url"));
		ad.put("redirect_url", LocalServer.base() + ad.getString("redirect_url"));
		return ad.toString();
	}
}
