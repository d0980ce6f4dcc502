/*
 * Parses a server reply whose data.configure.layericons object maps icon names to URLs, and
 * rebuilds the icon store from it. It returns the reply's state string, or "error" when the JSON
 * is malformed or a needed key is absent.
 */
package com.weltanix.android.data;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatUrlParseHandler implements Parser {

	@Override
	public Object parse(String data) {
		String state = null;
		try {
			JSONObject json = new JSONObject(data);
			state = json.getString("state");

			// Each level is read as a string and parsed again, so data, configure and layericons
			// must each hold a JSON object. If any of them is missing, the exception comes before
			// clear(), and the previous icons stay in place.
			JSONObject nestJson = new JSONObject(json.getString("data"));
			nestJson = new JSONObject(nestJson.getString("configure"));
			nestJson = new JSONObject(nestJson.getString("layericons"));

			FloatIconManager.getInstance().clear();
			int i = 0;
			Iterator<?> it = nestJson.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				FloatIcon item = new FloatIcon();
				// The index counts from 0 in the order the keys iterate.
				item.setIndex(i++);
				item.setName(null != key ? key : "");
				item.setUrl(nestJson.has(key) ? nestJson.getString(key) : "");

				FloatIconManager.getInstance().putIcon(key, item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			state = "error";
		}
		if (state == null) {
			state = "error";
		}
		return state;
	}

}
