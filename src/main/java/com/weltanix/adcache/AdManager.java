/*
 * Singleton whose first creation initializes Unit and NetStateManager with the given context,
 * clears Unit.Qm_User_Id_Zdy and marks the ad cache not loaded. start begins DigZDYAppOpen polling
 * with an AdRequestCallback.
 */
package com.weltanix.adcache;

import android.content.Context;

import com.weltanix.net.NetStateManager;
import com.weltanix.open.DigZDYAppOpen;
import com.weltanix.window.Unit;

public class AdManager {
    Context context = null;
    private static AdManager instance = null;
    
    private AdManager(Context context){
    	this.context = context;
    	new Unit(context);
    	Unit.Qm_User_Id_Zdy="";
    	new NetStateManager(context);
    	DataAdCache.getInstance().setLoaded(false);
    }
    
    //单例方法
	synchronized public static AdManager getInstance(Context context){
		if(instance == null){
			// Only the first caller's context is kept; contexts passed to later calls are ignored.
			instance = new AdManager(context);
		}
		return instance;
	}
	
	//启动
	public void start() {
		new DigZDYAppOpen().startPolling(0L, 0, 0,true,
				new AdRequestCallback(this));
	}
}
