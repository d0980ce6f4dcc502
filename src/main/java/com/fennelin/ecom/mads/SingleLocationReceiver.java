/*
 * Handles the broadcast from requestSingleUpdate. It ends the pending request, hands the delivered
 * fix to the finder's cache and then passes it to the outside callback.
 */
package com.fennelin.ecom.mads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.fennelin.ecom.mads.util.LogUtils;

/**
 * Singleshot single location update for Gingerbread and above
 */
class SingleLocationReceiver extends BroadcastReceiver {
    final LocationFinder owner;

    SingleLocationReceiver(LocationFinder locationFinder) {
        this.owner = locationFinder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("LocationFinder", "requestSingleReceiver onReceive");
        // Unregisters this receiver and clears isRegistered before the fix is used.
        owner.stopSingleLocationRequest();

        // When the extras hold no location under this key, location is null, which resetLocation
        // ignores and the callback check skips.
        Location location = (Location) intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED);

        // reset our cacheLocation
        owner.resetLocation(location);

        // notify user
        if (owner.locationListener != null && location != null) {
            owner.locationListener.onLocationChanged(location);
        }
    }
}
