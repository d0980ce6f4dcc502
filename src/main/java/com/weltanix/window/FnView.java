/*
 * Keeps one floating button per activity class. A static list of AFManager entries maps each
 * activity's class name to the FnView that owns its FloatView. The constructor creates a FloatView
 * only when no entry exists for that class, so a second FnView for the same class has none, and
 * its show and hide do nothing. hide removes the class's entry, letting a later FnView create a
 * new button.
 */
package com.weltanix.window;

import android.app.Activity;

import java.util.ArrayList;

public class FnView
{

    private static ArrayList<AFManager> mEntries = null;
    private Activity mActivity;
    private FloatView floatView;

    public static synchronized ArrayList<AFManager> getInstance()
    {
        // Created lazily under the class lock; all FnView instances share this one list.
        if(mEntries == null)
            mEntries = new ArrayList<AFManager>();
        return mEntries;
    }

    public FnView(Activity activity)
    {
        floatView = null;
        if(floatView == null)
        {
            mActivity = activity;
            getInstance();
            boolean isNew = true;
            int i = 0;
            do
            {
                if(i < getInstance().size())
                {
                    // A matching class name means another FnView already owns the button for this
                    // activity class.
                    if(getInstance().get(i).mActivityClassName.equals(activity.getComponentName().getClassName()))
                        isNew = false;
                } else
                {
                    if(isNew)
                    {
                        floatView = new FloatView(activity);
                        AFManager afmanager = new AFManager();
                        afmanager.mActivityClassName = activity.getComponentName().getClassName();
                        afmanager.mFnView = this;
                        getInstance().add(afmanager);
                    }
                    // The constructor returns once the scan passes the end of the list, whether or
                    // not it added an entry.
                    return;
                }
                i++;
            } while(true);
        }
    }

    public FnView getFnView(Activity activity)
    {
        // Returns the FnView registered for the activity's class name, or null when none matches.
        FnView fnview = null;
        int i = 0;
        do
        {
            if(i < getInstance().size())
            {
                if(getInstance().get(i).mActivityClassName.equals(activity.getComponentName().getClassName()))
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
            for(int i = 0; i < getInstance().size(); i++)
                if(getInstance().get(i).mActivityClassName.equals(mActivity.getComponentName().getClassName()))
                    getInstance().remove(i);

            floatView.hide();
        }
    }
}
