/*
 * Keeps one cached position with its address for the SDK, refreshing it from the platform location
 * service and a reverse-geocoding web service. getLocation returns the cache while it is under 20
 * minutes old, valid and addressed. Otherwise fetchAndChooseBestLocation compares the newest
 * last-known fix with the cache and may start a one-shot network-provider request. Fixes from
 * SingleLocationReceiver or SingleLocationListener go to resetLocation, and a position change can
 * start an AddressFetchTask. Background tasks load and save the cache in private preferences and
 * read and write this object's fields directly.
 */
package com.fennelin.ecom.mads;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;
import com.fennelin.ecom.mads.util.ErrorReporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds the device location, caches it in the preferences and resolves its
 * address through the Baidu geocoder.
 */
public final class LocationFinder {
    /**
     * Created lazily by getInstance under the class lock. The constructor reads
     * AdGlobals.appContext, so that must already be set.
     */
    private static LocationFinder instance;
    private LocationManager locationManager;
    SharedPreferences prefs;

    /**
     * Cleared only when a pending request has waited over ten minutes with no last-known fix.
     * Nothing in this class sets it back, so later calls make no more requests.
     */
    private boolean isAllowedRequestLocation = true;
    private volatile boolean isActive = true;

    /**
     * Holds the SystemClock.elapsedRealtime() value when the pending single request started, or 0
     * when none is pending; isRegistered says whether such a request is outstanding.
     */
    private long startRequestTime;
    private boolean isRegistered;

    private static String singleLocationAction = "com.radioactiveyak.places.SINGLE_LOCATION_UPDATE_ACTION";
    private PendingIntent singleRequestIntent;
    private BroadcastReceiver singleReceiver;
    private LocationListener singleListener;

    /**
     * Optional outside callback that is told about each fix a single request delivers.
     */
    LocationListener locationListener;
    /**
     * Shared with the init, save and address tasks, which read and write it from background
     * threads.
     */
    SDKLocation cacheLocation;
    /**
     * The address lookup in flight, or null; AddressFetchTask sets it back to null when it
     * finishes.
     */
    AsyncTaskEx addressTask;

    private LocationFinder() {
        this.prefs = AdGlobals.appContext.getSharedPreferences("loaction_cache", Context.MODE_PRIVATE);
        this.locationManager = (LocationManager) AdGlobals.appContext.getSystemService(Context.LOCATION_SERVICE);
        // The saved cache loads asynchronously, so a getLocation call right after construction may
        // still see a null cache.
        init();
    }

    public static synchronized LocationFinder getInstance() {
        if (instance == null) {
            instance = new LocationFinder();
        }

        return instance;
    }

    public void init() {
        new LocationInitTask(this).execute("");
    }

    public synchronized SDKLocation getLocation() {

        if (LogUtils.isDebug()) {
            LogUtils.d("LocationFinder", "*****************************");
            LogUtils.d("LocationFinder", "*****************************");
            LogUtils.d("LocationFinder", "*****************************");
            LogUtils.d("LocationFinder", "getSdkLoaction --------------- " + formatTime(System.currentTimeMillis()));
            LogUtils.d("LocationFinder", " CacheLocation = " + (cacheLocation == null ? " null " : "not null and time = " + cacheLocation.toString()));
        }

        // The age check uses the fix time, not the caching time. For example, a fix taken 25
        // minutes ago is too old even if it was cached a minute ago.
        if (cacheLocation != null && System.currentTimeMillis() - cacheLocation.lastUpdateTime < 20 * 60 * 1000 && cacheLocation.isValid() &&
                !TextUtils.isEmpty(cacheLocation.address)) {
            return cacheLocation;
        } else {
            // This may start requests whose results arrive later, so the value returned here can
            // still be null, stale or missing its address.
            fetchAndChooseBestLocation();

            if (LogUtils.isDebug()) {
                LogUtils.d("LocationFinder", " getSdkLoaction return = " + (cacheLocation == null ? "null" : cacheLocation.toString()));
            }

            return cacheLocation;
        }
    }

    /**
     * Returns the most accurate fix under one hour old across all providers. An older fix is kept
     * only while no recent fix has been seen, and among older fixes the newest wins. Example: GPS
     * 2 hours ago, then network 30 minutes ago at 40 m, then passive 10 minutes ago at 25 m gives
     * the passive fix. A recent fix no more accurate than the current choice is dropped.
     */
    private Location findLastKnownLocation() {
        long thresholdTime = System.currentTimeMillis() - (60 * 60 * 1000);
        List<String> providers = locationManager.getAllProviders();
        Location lastKnownLocation = null;
        long mostRecentUpdate = Long.MIN_VALUE;
        float mostRecentAccuracy = Float.MAX_VALUE;
        for (String provider : providers) {
            Location lastKnownfromDevice = locationManager.getLastKnownLocation(provider);
            if (lastKnownfromDevice != null) {
                float accuracy = lastKnownfromDevice.getAccuracy();
                long lastKnownUpdateTime = lastKnownfromDevice.getTime();
                if (lastKnownUpdateTime > thresholdTime && accuracy < mostRecentAccuracy) {
                    lastKnownLocation = lastKnownfromDevice;
                    mostRecentAccuracy = accuracy;
                    mostRecentUpdate = lastKnownUpdateTime;
                } else if (lastKnownUpdateTime < thresholdTime && mostRecentAccuracy == Float.MAX_VALUE
                        && lastKnownUpdateTime > mostRecentUpdate) {
                    lastKnownLocation = lastKnownfromDevice;
                    mostRecentUpdate = lastKnownUpdateTime;
                }
            }
        } // for
        return lastKnownLocation;
    }

    private void fetchAndChooseBestLocation() {
        long thresholdTime = System.currentTimeMillis() - (60 * 60 * 1000);

        Location lastKnownLocation = findLastKnownLocation();

        if (LogUtils.isDebug()) {
            LogUtils.d("LocationFinder", "---- fetchAndChoiceBestLocation -----" + formatTime(System.currentTimeMillis()));
            LogUtils.d("LocationFinder", "lastKnowLoaction = " + (lastKnownLocation == null ? " null" : " not null and time =  " + formatTime(lastKnownLocation.getTime())));
        }

        boolean isNeedRequestLocation = false;

        // No request can be made here, so the cache changes only when the fix is over an hour
        // newer or more than 20000 metres away.
        if (!(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            if (LogUtils.isDebug()) {
                LogUtils.d("LocationFinder", "network provider Unavailable");
            }

            if (lastKnownLocation != null) {
                if (cacheLocation == null) {
                    cacheLocation = new SDKLocation(lastKnownLocation);
                } else {
                    long timeDelta = lastKnownLocation.getTime() - cacheLocation.lastUpdateTime;
                    double distanceMeters = distanceMeters(lastKnownLocation, cacheLocation);
                    if (timeDelta > 60 * 60 * 1000 || distanceMeters > 20000) {
                        cacheLocation.setLocation(lastKnownLocation);
                    }
                }
            }
            // Even without a request, a lookup starts when the cache has no address or has just
            // moved.
            requestAddressIfNeeded();
        } else {
            // With the network provider on, only the decision is made here; the request itself is
            // gated further down.
            if (lastKnownLocation == null) {
                // With no usable fix, a request is wanted only when there is no cache or the cache
                // is over an hour old.
                if (cacheLocation == null || cacheLocation.lastUpdateTime < thresholdTime) {
                    isNeedRequestLocation = true;
                    if (LogUtils.isDebug()) {
                        LogUtils.d("LocationFinder", "CacheLocation is null or mCacheLocation last update time more than min time  (1 hour ) so need request location");
                    }
                } else {
                    if (LogUtils.isDebug()) {
                        LogUtils.d("LocationFinder", "don't need request location,because mCacheLocation  null not and mCacheLocation last update time less than min time (1 hour)");
                    }
                }
            } else {

                if (cacheLocation == null) {
                    if (LogUtils.isDebug()) {
                        LogUtils.d("LocationFinder", "CacheLocation is null so need request lcation ");
                    }
                    isNeedRequestLocation = true;
                    // The new cache holds this fix but still asks for a request, so a fresher
                    // position may replace it.
                    cacheLocation = new SDKLocation(lastKnownLocation);
                } else {
                    long timeDelta = lastKnownLocation.getTime() - cacheLocation.lastUpdateTime;
                    double distanceMeters = distanceMeters(lastKnownLocation, cacheLocation);
                    if (LogUtils.isDebug()) {
                        LogUtils.d("LocationFinder", " timeDelta = " + timeDelta / 1000 + " seconds distance = " + distanceMeters + " meter");
                    }
                    // The fix is over two minutes newer than the cache. If it is under an hour old
                    // and within 20 km, only the time moves forward and the position and address
                    // stay. Example: cache at 10:00, fix at 10:05 and 500 m away, now 10:20, so
                    // lastUpdateTime becomes 10:05. Otherwise a request is wanted.
                    if (timeDelta > 120 * 1000) {
                        long lastKnownLocationTime = lastKnownLocation.getTime();
                        if (System.currentTimeMillis() - lastKnownLocationTime < 60 * 60 * 1000 && distanceMeters < 20000) {
                            if (LogUtils.isDebug()) {
                                LogUtils.d("LocationFinder", "java update time ");
                            }
                            cacheLocation.lastUpdateTime = lastKnownLocationTime;
                            saveLocation();
                        } else {
                            isNeedRequestLocation = true;
                        }
                    } else {
                        // The fix is close in time to the cache, so a request is wanted only once
                        // the cache is over an hour old.
                        if (System.currentTimeMillis() - cacheLocation.lastUpdateTime > 60 * 60 * 1000) {
                            isNeedRequestLocation = true;
                        }
                    }
                }
            }

            if (LogUtils.isDebug()) {
                LogUtils.d("LocationFinder", " now isNeedRequestLocation  = " + isNeedRequestLocation);
                LogUtils.d("LocationFinder", " isRegisterLocationObserver = " + isRegistered + " mStartRequestTime = "
                        + startRequestTime + " isAllowedRequestLocation = " + isAllowedRequestLocation);
            }

            if (isAllowedRequestLocation && isNeedRequestLocation) {

                // A request is already pending, and its age decides the outcome. Under 2 minutes
                // it keeps waiting, from 2 to 10 minutes it runs an address lookup for the current
                // cache, and over 10 minutes it gives up.
                if (isRegistered) {
                    long runTime = (SystemClock.elapsedRealtime()) - startRequestTime;
                    if (LogUtils.isDebug()) {
                        LogUtils.d("LocationFinder", "had waited time " + runTime / 1000 + " seconds ");
                    }
                    if (runTime > 2 * 60 * 1000 && runTime < 10 * 60 * 1000) {
                        requestAddressIfNeeded();
                    }

                    if (runTime > 10 * 60 * 1000) {
                        stopSingleLocationRequest();
                        // With no fix at all after ten minutes, requests are switched off for
                        // good.
                        if (lastKnownLocation == null) {
                            isAllowedRequestLocation = false;
                        }
                        requestAddressIfNeeded();
                    }
                } else {
                    requestSingleLocation();

                    // requestSingleLocation registers nothing when the network provider is off, so
                    // the current cache still gets its lookup here.
                    if (!isRegistered) {
                        requestAddressIfNeeded();
                    }
                }
            }
        }
    }

    /**
     * Receives fixes from the single-request callbacks and holds the same lock as getLocation. A
     * null location changes nothing.
     */
    final synchronized void resetLocation(Location location) {
        LogUtils.d("LocationFinder", "resetLocation newLocation = " + (location == null));
        if (location != null) {
            if (cacheLocation == null) {
                LogUtils.d("LocationFinder", "mCacheLocation = null than new SDKLocation");
                cacheLocation = new SDKLocation(location);
            } else {
                // Moving an existing cache sets reRequestAddress, so the address is looked up
                // again below.
                cacheLocation.setLocation(location);
            }
            requestAddressIfNeeded();
        }
    }

    private void requestAddressIfNeeded() {
        // Starts a lookup only when the device is online, the cache has a valid position that
        // needs an address, and no earlier lookup is still pending.
        if (SDKUtils.isOnline() && cacheLocation != null && cacheLocation.needsAddressLookup()
                && (addressTask == null || addressTask.isCancelled())) {
            requestAddressFromBaidu();
            LogUtils.d("LocationFinder", "need get address from baidu");
        } else {
            LogUtils.d("LocationFinder", "not need get address from baidu");
        }

    }

    private void requestAddressFromBaidu() {
        LogUtils.d("LocationFinder", "getAddressFromBaidu");
        StringBuffer sb = new StringBuffer();
        // The service receives the position as latitude,longitude in WGS84 degrees, asks for JSON
        // output and turns points of interest off.
        sb.append("https://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&coordtype=wgs84ll&location=").
                append(cacheLocation.latitude).append(",").append(cacheLocation.longitude).append("&output=json&pois=0");

        // Stored so that requestAddressIfNeeded starts no second lookup while this one runs.
        addressTask = new AddressFetchTask(this).execute(sb.toString());
    }

    private void requestSingleLocation() {

        // API 9 and later use requestSingleUpdate with a broadcast. Older devices use repeated
        // updates that the listener stops on its first fix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            requestSingleReceiver(AdGlobals.appContext);
        } else {
            requestSingleListener();
        }

    }

    final void stopSingleLocationRequest() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            AdGlobals.appContext.unregisterReceiver(singleReceiver);
            locationManager.removeUpdates(singleRequestIntent);
            LogUtils.d("LocationFinder", "unregisterReceiver");
        } else {
            locationManager.removeUpdates(singleListener);
            LogUtils.d("LocationFinder", "mSingleLocationListener");
        }
        // Resetting both lets the next fetchAndChooseBestLocation start a fresh request.
        startRequestTime = 0;
        isRegistered = false;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void requestSingleReceiver(final Context context) {

        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // The receiver and PendingIntent are built once and reused, and FLAG_UPDATE_CURRENT
            // keeps a single PendingIntent for this action.
            if (singleReceiver == null) {
                singleReceiver = new SingleLocationReceiver(this);
                singleRequestIntent = PendingIntent.getBroadcast(context, 0, new Intent(singleLocationAction), PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // The receiver is registered on every request and unregistered again in
            // stopSingleLocationRequest.
            context.registerReceiver(singleReceiver, new IntentFilter(singleLocationAction));
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, singleRequestIntent);
            isRegistered = true;
            startRequestTime = SystemClock.elapsedRealtime();

            LogUtils.d("LocationFinder", "requestSingleReceiver");
        } else {
            LogUtils.d("LocationFinder", "can't requestSingleReceiver NetProvider not enable");
        }

    }

    private void requestSingleListener() {
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            if (singleListener == null) {
                singleListener = new SingleLocationListener(this);
            }
            // Asks for updates every 1000 ms with no minimum distance; SingleLocationListener
            // removes them on the first fix.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, singleListener);
            isRegistered = true;
            startRequestTime = SystemClock.elapsedRealtime();

            LogUtils.d("LocationFinder", "requestSingleListener ");
        } else {
            LogUtils.d("LocationFinder", "can't requestSingleListener NetProvider not enable");
        }
    }

    /**
     * Reads the stream line by line and appends a newline after each line, so the result ends with
     * one. The stream is closed in every case, and null is returned if reading or closing fails.
     */
    final String convertStreamToString(final InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            ErrorReporter.getInstance().report(e);
            LogUtils.e("LocationFinder", "Caught IOException in convertStreamToString()", e);

            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                ErrorReporter.getInstance().report(e);
                LogUtils.e("LocationFinder", "Caught IOException in convertStreamToString()", e);
                return null;
            }
        }
        return sb.toString();
    }

    /**
     * When status is 0, builds the address from province, city and district joined by commas.
     * Example: province P, city C and district D give "P,C,D", while without the province it gives
     * ",C,D". Empty input, a missing or non-zero status, a missing result or addressComponent, or
     * malformed JSON all give an empty string.
     */
    final String parseAddressJson(String locationJsonString) {

        String address = "";
        if (TextUtils.isEmpty(locationJsonString)) {
            LogUtils.w("LocationFinder", "the location jsonString request from baidu is null or empty");
            return address;
        } else {
            LogUtils.d("LocationFinder", "location jason form baidu = " + locationJsonString);
            try {
                JSONObject jsonObject = new JSONObject(locationJsonString);

                if (jsonObject.opt("status") != null) {
                    int statusValue = jsonObject.getInt("status");

                    // status = 0 为正常返回地址
                    if (statusValue == 0) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        if (result != null) {
                            JSONObject addressComponent = result.getJSONObject("addressComponent");
                            StringBuffer sb = new StringBuffer();

                            if (addressComponent.opt("province") != null) {
                                sb.append(addressComponent.get("province"));
                            }
                            if (addressComponent.opt("city") != null) {
                                sb.append(",").append(addressComponent.get("city"));
                            }
                            if (addressComponent.opt("district") != null) {
                                sb.append(",").append(addressComponent.get("district"));
                            }
                            address = sb.toString();

                            return address;
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtils.e("LocationFinder", "parse loaction json string error ", e);
                return address;
            }
        }
        return address;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final synchronized void saveLocation() {
        LogUtils.d("LocationFinder", "saveSDKLocation ");
        new SaveLocationTask(this).execute("");
    }

    private static String formatTime(long time) {
        // A new formatter on each call means no formatter is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd :HH:mm:ss.SSS");
        return format.format(new Date(time));
    }

    /**
     * distanceBetween writes metres into dist[0], which is returned as is; the callers' 20000 is
     * 20 km.
     */
    private double distanceMeters(Location location, SDKLocation cachelocation) {
        float[] dist = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), cachelocation.latitude, cachelocation.longitude, dist);
        return dist[0];
    }

    public void destroy() {
        LogUtils.d("LocationFinder", "destroy");
        // Only a pending single request is stopped here.
        if (isRegistered == true) {
            stopSingleLocationRequest();
        }
    }

    /**
     * SDKLocation 中保存了：经纬度，更新时间及从百度获取到的地址。
     */
    public static class SDKLocation {

        public double latitude;
        public double longitude;
        /**
         * Time of the fix in milliseconds since the epoch, as given by Location.getTime, not the
         * time it was cached.
         */
        public long lastUpdateTime;
        public String address = "";
        /**
         * Set whenever the position changes and cleared by a lookup that got an HTTP 200 reply. It
         * is not saved, so a loaded cache starts with it false.
         */
        public boolean reRequestAddress;

        public SDKLocation(Location location) {
            setLocation(location);
        }

        /**
         * Restores a cache saved by SaveLocationTask. Missing keys keep their defaults, and JSON
         * that fails to parse leaves every field at 0 or an empty address.
         */
        public SDKLocation(String locationJsonValue) {

            if (!TextUtils.isEmpty(locationJsonValue)) {
                try {
                    JSONObject jsonObject = new JSONObject(locationJsonValue);
                    if (jsonObject.opt("latitude") != null) {
                        latitude = jsonObject.getDouble("latitude");
                    }

                    if (jsonObject.opt("longitude") != null) {
                        longitude = jsonObject.getDouble("longitude");
                    }
                    if (jsonObject.opt("lastUpdateTime") != null) {
                        lastUpdateTime = jsonObject.getLong("lastUpdateTime");
                    }

                    if (jsonObject.opt("address") != null) {
                        address = jsonObject.getString("address");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        private void setLocation(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            lastUpdateTime = location.getTime();
            reRequestAddress = true;
        }

        private boolean needsAddressLookup() {
            // True only for a valid position whose address is empty or older than its last move.
            return isValid() && (reRequestAddress || TextUtils.isEmpty(address));
        }

        public boolean isValid() {
            // Only positive latitude and longitude count, so for example -33.9, 151.2 or 0, 0 is
            // treated as invalid.
            return (latitude > 0 && longitude > 0);
        }

        @Override
        public String toString() {
            return "SDKLocation{" +
                    "latitude=" + latitude +
                    ", longitude=" + longitude +
                    ", address='" + address + '\'' +
                    ", lastUpdateTime=" + formatTime(lastUpdateTime) +
                    ", reRequestAddress=" + reRequestAddress +
                    '}';
        }
    }

}
