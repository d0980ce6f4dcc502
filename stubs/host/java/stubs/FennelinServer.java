package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fennelin.ecom.mads.thirdpart.bdapi.BdydwmApi;

/**
 * Stand-in for the Fennelin ad server and the Baidu geocoder, served by LocalServer:
 * GET /fennelin/config?pid= answers the publisher's config from fennelin.json ("{}" for one with none);
 * GET /fennelin/ad?sty=&ideaid= answers the ads of that style (only the one named by a non-empty
 * ideaid) with the style's "ctl", their links on this server; /fennelin/stats, click, event, error and
 * apps take reports; GET /geocoder/v2/?location=LAT,LNG answers the nearest place of fennelin.json.
 * It also plays the bid server: POST /bdapi/bid with a BidRequest answers a BidResponse with one ad
 * per slot, made from the slot and app asked for, for the apps that fennelin.json lists under
 * "bidApps"; another app is refused (404).
 */
final class FennelinServer {

	static Object answer(LocalServer.Request r) throws Exception {
		JSONObject data = LocalServer.data("fennelin");
		switch (r.path) {
		case "/fennelin/config":
			JSONObject config = data.getJSONObject("config").optJSONObject(r.params.get("pid"));
			return config == null ? "{}" : config.toString();
		case "/fennelin/ad":
			String sty = r.params.get("sty"), ideaId = r.params.get("ideaid");
			JSONArray ads = new JSONArray();
			JSONArray all = data.getJSONArray("ads");
			for (int i = 0; i < all.length(); i++) {
				JSONObject ad = all.getJSONObject(i);
				if (ad.getString("sty").equals(sty) && (ideaId == null || ideaId.isEmpty() || ad.getString("id").equals(ideaId))) {
					ads.put(new JSONObject().put("content", ad.getString("content").replace("{base}", LocalServer.base())));
				}
			}
			return new JSONObject().put("ctl", data.getJSONObject("ctl").getJSONObject(sty)).put("ad", ads).toString();
		case "/geocoder/v2/":
			String[] at = r.params.get("location").split(",");
			JSONObject nearest = null;
			double best = Double.MAX_VALUE;
			JSONArray places = data.getJSONArray("places");
			for (int i = 0; i < places.length(); i++) {
				JSONObject place = places.getJSONObject(i);
				double d = Math.pow(place.getDouble("lat") - Double.parseDouble(at[0]), 2)
						+ Math.pow(place.getDouble("lng") - Double.parseDouble(at[1]), 2);
				if (d < best) {
					best = d;
					nearest = place;
				}
			}
			return new JSONObject().put("status", 0).put("result", new JSONObject().put("addressComponent", nearest)).toString();
		case "/bdapi/bid":
			BdydwmApi.BidRequest bid = BdydwmApi.BidRequest.parseFrom(r.body);
			String app = bid.getApp().getId();
			if (!data.getJSONObject("bidApps").optBoolean(app)) {
				return null;
			}
			BdydwmApi.BidResponse.Builder answer = BdydwmApi.BidResponse.newBuilder().setRequestId(bid.getRequestId());
			for (BdydwmApi.AdSlot slot : bid.getAdslotsList()) {
				String size = slot.getSize().getWidth() + "x" + slot.getSize().getHeight();
				answer.addAds(BdydwmApi.Ad.newBuilder().setAdslotId(slot.getId()).setAdId(app + "-" + slot.getId())
						.setHtmlSnippet("<a href='" + LocalServer.base() + "/bdapi/click?app=" + app + "&slot=" + slot.getId()
								+ "'>Bid ad " + slot.getStaticInfo().getType() + " " + slot.getId() + " " + size + "</a>"));
			}
			return answer.build().toByteArray();
		default:
			return "{}";
		}
	}
}
