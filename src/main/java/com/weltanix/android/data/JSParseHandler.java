/*
 * Parses the ad list reply: a state string plus a data array of ad objects, each turned into a
 * DataFloat and stored in FloatDataManager under its ad_id. The manager is cleared before the
 * loop, so a successful parse replaces all earlier records. Each item's install state comes from
 * Unit.isInstall on its package name at parse time, and every item starts as not shown. The return
 * value is the state string, or "error" when parsing fails.
 */
package com.weltanix.android.data;

import com.weltanix.window.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSParseHandler implements Parser {

	@Override
	public Object parse(String data) {

		String state = null;
		try {
			JSONObject json = new JSONObject(data);
			// A missing state throws here, before the manager is touched, so the old records
			// survive.
			state = json.getString("state");
			if (null != json) {

				JSONArray array = json.getJSONArray("data");
				int length = array.length();
				FloatDataManager.getInstance().setCount(length);
				// Runs only after data was read as an array, so a missing or non-array data key
				// also leaves the old records in place; a failure inside the loop keeps only the
				// items stored before it.
				FloatDataManager.getInstance().clearAll();

				for (int i = 0; i < length; i++) {
					JSONObject nestJson = array.getJSONObject(i);
					if (null != nestJson) {
						DataFloat item = new DataFloat();
						// Absent keys become empty strings, and an empty ad_id is still used as a
						// map key, so several ads without one overwrite each other in the map.
						item.setAdId(nestJson.has("ad_id") ? nestJson
								.getString("ad_id") : "");
						item.setIconUrl(nestJson.has("icon_url") ? nestJson
								.getString("icon_url") : "");
						item.setDownloadUrl(nestJson.has("download_url") ? nestJson
								.getString("download_url") : "");
						item.setSubject(nestJson.has("ad_subject") ? nestJson
								.getString("ad_subject") : "");
						item.setPackageName(nestJson.has("package_name") ? nestJson
								.getString("package_name") : "");
						item.setTrackId(nestJson.has("track_id") ? nestJson
								.getString("track_id") : "");
						item.setFloatLayer(nestJson.has("float_layer") ? nestJson
								.getString("float_layer") : "");
						
						//更新当前展示状态和安装状态
						item.setDisplayState(DataFloat.DisplayState.noDisplay);
						// This decides whether putData adds the id to the manager's uninstalled
						// list.
						if(!Unit.isInstall(item.getPackageName())){
							item.setInstallState(DataFloat.InstallState.noInstall);
						}else{
							item.setInstallState(DataFloat.InstallState.Install);
						}

						FloatDataManager.getInstance()
								.putData(item.getAdId(), item);
					}

				}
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
