package com.weltanix.window;

import android.app.Activity;

import java.util.ArrayList;

/**
 * A static list shared by all instances keeps at most one FloatView per activity class name.
 */
public class FnView
{

    private static ArrayList<AFManager> mActivityName = null;
    private Activity mActivityConActivity;
    private FloatView floatView;

    public static synchronized ArrayList<AFManager> getInstance()
    {
        if(mActivityName == null)
            mActivityName = new ArrayList<AFManager>();
        return mActivityName;
    }

    public FnView(Activity activity)
    {
        floatView = null;
        // This is always true, since floatView was just set to null.
        if(floatView == null)
        {
            mActivityConActivity = activity;
            getInstance();
            boolean flag = true;
            int i = 0;
            do
            {
                if(i < getInstance().size())
                {
                    if(getInstance().get(i).mActivity.equals(activity.getComponentName().getClassName()))
                        flag = false;
                } else
                {
                    // If the class name is already in the list, floatView stays null and show and
                    // hide on this instance do nothing.
                    if(flag)
                    {
                        floatView = new FloatView(activity);
                        AFManager afmanager = new AFManager();
                        afmanager.mActivity = activity.getComponentName().getClassName();
                        afmanager.mFnView = this;
                        getInstance().add(afmanager);
                    }
                    return;
                }
                i++;
            } while(true);
        }
    }

    /**
     * Returns the registered instance for the activity's class name, or null if there is none.
     */
    public FnView getFnView(Activity activity)
    {
        FnView fnview = null;
        int i = 0;
        do
        {
            if(i < getInstance().size())
            {
                if(getInstance().get(i).mActivity.equals(activity.getComponentName().getClassName()))
                    return getInstance().get(i).mFnView;
            } else
            {
                return fnview;
            }
            i++;
        } while(true);
    }

    public void show()
    {
        if(floatView != null)
            floatView.show();
    }

    public void hide()
    {
        if(floatView != null)
        {
            // Removing the entry lets a later FnView for the same class create a new FloatView.
            for(int i = 0; i < getInstance().size(); i++)
                if(getInstance().get(i).mActivity.equals(mActivityConActivity.getComponentName().getClassName()))
                    getInstance().remove(i);

            floatView.hide();
        }
    }
}
