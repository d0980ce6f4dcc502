/*
 * Receives the result of the polling started by AdManager.start. On completion it flags
 * DataAdCache as loaded, which lets AdRotator and AdDownloader serve ads; both error callbacks
 * leave the flag unchanged.
 */
package com.weltanix.adcache;

import java.io.IOException;

import com.weltanix.net.HttpCallback;

class AdRequestCallback implements HttpCallback {
    
    final AdManager manager;
    
    AdRequestCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onIOException(IOException e) {
            
    }
    
    @Override
    public void onComplete(String status) {
    	Logger.info("duijie", "setIsGet(true)");
        // The status string is only received here, not examined.
        DataAdCache.getInstance().setLoaded(true);
    }
    
    @Override
    public void onError(Exception e) {
            
    }
}
