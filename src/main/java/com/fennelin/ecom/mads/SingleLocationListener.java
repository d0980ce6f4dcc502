/*
 * Receives fixes on the older-platform path, which subscribes to repeated network updates. The
 * first fix cancels them, goes to the outside callback and then replaces the cached location.
 */
package com.fennelin.ecom.mads;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.fennelin.ecom.mads.util.LogUtils;

/**
 * Fallback singleshot single location listener for (API < 9) devices
 */
class SingleLocationListener implements LocationListener {
    final LocationFinder owner;

    SingleLocationListener(LocationFinder locationFinder) {
        this.owner = locationFinder;
    }

    public void onLocationChanged(Location location) {
        // Removing updates first turns the repeated subscription into a single fix.
        owner.stopSingleLocationRequest();
        LogUtils.d("LocationFinder", "requestSingleListener onLocationChanged");
        if (owner.locationListener != null && location != null) {
            owner.locationListener.onLocationChanged(location);
        }
        // reset our cacheLocation
        owner.resetLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Losing the network provider ends the pending request and clears isRegistered.
        if ((provider.equals(LocationManager.NETWORK_PROVIDER))) {
            owner.stopSingleLocationRequest();
        }

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
