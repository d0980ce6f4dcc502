/*
 * Runs one reverse-geocoding HTTP GET in the background for a LocationFinder and writes the parsed
 * address into that finder's cached location. The finder passes the URL as the first argument.
 * Once the call ends, by any path, the cache is saved and addressTask is cleared.
 */
package com.fennelin.ecom.mads;

import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class AddressFetchTask extends AsyncTaskEx {
    final LocationFinder owner;

    AddressFetchTask(LocationFinder locationFinder) {
        this.owner = locationFinder;
    }

    @Override
    protected Void doInBackground(Object... addressParams) {
        String requestUrl = (String) addressParams[0];

        HttpClient httpClient = new DefaultHttpClient();
        // The URL goes through SDKUtils.serverUrl before the request is built.
        HttpGet httpGet = new HttpGet(SDKUtils.serverUrl(requestUrl));

        try {
            HttpResponse response = httpClient.execute(httpGet);
            LogUtils.d("LocationFinder", response.getStatusLine().toString());
            // status == 200 means load ok
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    String str = owner.convertStreamToString(entity.getContent());
                    owner.cacheLocation.address = owner.parseAddressJson(str);
                    // This flag is cleared even when the parsed address is empty, and an empty
                    // address still makes needsAddressLookup true.
                    owner.cacheLocation.reRequestAddress = false;
                }
            } else {
                LogUtils.w("LocationFinder", "laod loaciton from baidu fail" + response.getStatusLine().getStatusCode());
            }
        } catch (IOException e) {
            LogUtils.e("LocationFinder", "Caught IOException in fetchLoactionFromBaidu()", e);
        } finally {
            // Clearing addressTask is what lets requestAddressIfNeeded start the next lookup.
            httpClient.getConnectionManager().shutdown();
            owner.saveLocation();
            owner.addressTask = null;
        }

        return null;
    }

}
