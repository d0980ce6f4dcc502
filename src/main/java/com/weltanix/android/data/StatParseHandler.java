/*
 * Reads only the state field of a reply, returning "error" when the text is not a JSON object or
 * has no state; it changes no stored data.
 */
package com.weltanix.android.data;

import org.json.JSONException;
import org.json.JSONObject;

public class StatParseHandler implements Parser {
	@Override
	public Object parse(String data) {

		String state = null;
		try {
			JSONObject json = new JSONObject(data);
			if (null != json) {
				state = json.getString("state");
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
