/*
 * Writes the finder's cached location to its preferences in the background as one JSON string.
 * LocationInitTask and the SDKLocation string constructor read that string back.
 */
package com.fennelin.ecom.mads;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class SaveLocationTask extends AsyncTaskEx {
    final LocationFinder owner;

    SaveLocationTask(LocationFinder locationFinder) {
        this.owner = locationFinder;
    }

    @Override
    protected Void doInBackground(Object... objects) {
        if (owner.prefs != null) {
            SharedPreferences.Editor editor = owner.prefs.edit();
            JSONObject jsonObject = new JSONObject();
            try {
                // Only these four fields are stored; reRequestAddress is not.
                jsonObject.put("latitude", owner.cacheLocation.latitude);
                jsonObject.put("longitude", owner.cacheLocation.longitude);
                jsonObject.put("lastUpdateTime", owner.cacheLocation.lastUpdateTime);
                jsonObject.put("address", owner.cacheLocation.address);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            editor.putString("address", jsonObject.toString());
            // commit blocks until the data is written, and here that happens off the calling
            // thread.
            editor.commit();
        }
        return null;
    }
}
