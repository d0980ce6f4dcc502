package com.fennelin.ecom.mads.adapters;

import android.text.TextUtils;

import com.fennelin.ecom.mads.AdRation;
import com.fennelin.ecom.mads.AdSwitchLayout;
import com.fennelin.ecom.mads.util.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

/**
 * The ad adapter is in charge of loading an ad view for a given ad layout.
 */
public abstract class AdSwitchAdapter {
    /**
     * Held weakly so an adapter never keeps its layout alive; every use must check get() for null.
     */
    protected final WeakReference<AdSwitchLayout> layoutRef;
    protected AdRation adData;
    /**
     * Volatile because ad callbacks may read it on a different thread from the one calling
     * destroy().
     */
    protected volatile boolean destroyed = false;

    public AdSwitchAdapter(AdSwitchLayout layout, AdRation data) {
        this.layoutRef = new WeakReference<AdSwitchLayout>(layout);
        this.adData = data;
    }

    /**
     * Returns an ad adapter for a given AdRation in the current AdSwitchLayout.
     *
     * @param layout the AdLayout for the adapter
     * @param ration the ration whose parameters should be given to the adapter
     * @return an ad adapter that can load the given ration object
     */
    private static AdSwitchAdapter createAdapter(AdSwitchLayout layout, AdRation ration) {
        String packageName = "com.fennelin.ecom.mads.adapters";
        String className;

        // Only these ration ids have adapters; any other id logs a warning and yields null.
        switch (ration.getId()) {
            case 1:
                className = packageName + ".FennelinAdapter";
                break;
            case 2:
                className = packageName + ".BaiduAdapter";
                break;
            case 4:
                className = packageName + ".GdtAdapter";
                break;
            case 8:
                className = packageName + ".LeDianAdapter";
                break;
            case 9:
                className = packageName + ".BdApiAdapter";
                break;
            case 10:
                className = packageName + ".MvadAdapter";
                break;
            default:
                return fallbackAdapter(layout, ration);
        }

        if (!TextUtils.isEmpty(className)) {
            try {
                // Loaded by name, so renaming an adapter class or changing its (AdSwitchLayout,
                // AdRation) constructor only shows up at run time as a null adapter.
                Class<?> adapterClass = Class.forName(className);
                Constructor<?> constructor = ((adapterClass != null) ? adapterClass.getConstructor(AdSwitchLayout.class, AdRation.class) : null);

                if (constructor != null) {
                    return (AdSwitchAdapter) constructor.newInstance(layout, ration);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return fallbackAdapter(layout, ration);
    }

    /**
     * Always returns null; the public handle() turns that into an exception.
     */
    private static AdSwitchAdapter fallbackAdapter(AdSwitchLayout layout, AdRation ration) {
        LogUtils.w("AdSwitchAdapter", "Unsupported ration id: " + ration.getId());
        return null;
    }

    /**
     * Creates the adapter that matches the ration's id and lets it load its ad.
     *
     * @param layout The current AdSwitchLayout.
     * @param data   An AdRation that was returned by the server.
     * @throws Throwable if no adapter supports the ration
     */
    public static AdSwitchAdapter handle(AdSwitchLayout layout, AdRation data, boolean setRollover) throws Throwable {
        AdSwitchAdapter adapter = createAdapter(layout, data);

        if (LogUtils.isDebug() && adapter != null) {
            LogUtils.d("AdSwitchAdapter", "getAdapter ---" + adapter.getClass().getName());
        }

        if (adapter != null) {
            LogUtils.d("AdSwitchAdapter", "Valid adapter, calling handle()");
            adapter.handle(setRollover);
        } else {
            // A null adapter means an unsupported id or a failed construction; the caller gets an
            // exception instead of a null.
            throw new Exception("Invalid adapter");
        }

        return adapter;
    }

    /**
     * Loads the ad view for this adapter's ration.
     *
     * @param setRollover when true, the layout's delayed rotation may be started once the ad view is set up
     */
    public abstract void handle(boolean setRollover);

    /**
     * Frees resources if necessary.
     */
    public void destroy() {
        LogUtils.d("AdSwitchAdapter", "Generic adapter will get destroyed");
    }
}
