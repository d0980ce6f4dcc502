/*
 * Loads the saved location from preferences in the background when LocationFinder is built. It
 * fills owner.cacheLocation only if nothing has set it yet.
 */
package com.fennelin.ecom.mads;

import android.text.TextUtils;

import com.fennelin.ecom.mads.util.LogUtils;

class LocationInitTask extends AsyncTaskEx {
    final LocationFinder owner;

    LocationInitTask(LocationFinder locationFinder) {
        this.owner = locationFinder;
    }

    @Override
    protected Void doInBackground(Object... params) {
        if (!LogUtils.isDebug()) {
            // do nothing
        } else {
            LogUtils.d("LocationFinder", "init");
        }

        // Holds the LocationFinder class lock, the same lock getInstance takes, while it checks
        // and sets the cache.
        synchronized (LocationFinder.class) {
            if (owner.cacheLocation == null) {
                // The whole location is one JSON string under the key address, the same form
                // SaveLocationTask writes.
                String locationJson = owner.prefs.getString("address", null);
                if (!TextUtils.isEmpty(locationJson)) {
                    owner.cacheLocation = new LocationFinder.SDKLocation(locationJson);
                    if (LogUtils.isDebug()) {
                        LogUtils.d("LocationFinder", "init  " + owner.cacheLocation.toString());
                    }
                } else {
                    if (LogUtils.isDebug()) {
                        LogUtils.d("LocationFinder", "init  loactionJson is null");
                    }
                }
            }

            return null;
        }
    }
}
