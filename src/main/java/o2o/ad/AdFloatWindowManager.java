/*
 * Keeps at most one overlay window on screen, holding it, the system WindowManager and its layout
 * parameters in static fields shared by every caller. showFloatWindow builds and adds the overlay
 * only when none is held, and dismissFloatWindow notifies the listener, clears the static
 * reference, then removes the view. Calling dismiss with nothing shown does nothing, and calling
 * show while a window is held does not replace it.
 */
package o2o.ad;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import c.o.a.d.y.ad.listener.FloatWindowListener;

public final class AdFloatWindowManager {
    private static AdFloatWindow floatWindow;

    private static WindowManager windowManager;

    private static WindowManager.LayoutParams layoutParams;

    /**
     * Fetched from the first context passed and cached; contexts passed on later calls are not
     * used for the lookup.
     */
    private static WindowManager getWindowManager(final Context context){
        if(windowManager == null){
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }

        return windowManager;
    }

    public static void dismissFloatWindow(final Context context, FloatWindowListener listener){
        try{
            if(floatWindow != null){
                if(listener != null){
                    // The listener hears about the dismissal before removal, so it is notified
                    // even if removeView then fails.
                    listener.onDismiss();
                }
                AdFloatWindow window = floatWindow;
                // Clearing the field before removeView means a failed removal, whose exception is
                // only printed, still lets the next show create a fresh window.
                floatWindow = null;
                getWindowManager(context).removeView(window);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showFloatWindow(final Context context, String msg, String title, FloatWindowListener listener){
    	WindowManager manager = getWindowManager(context); 
    	// Screen size is read on every call but only matters the first time, when layoutParams is
    	// built.
    	int screenWidth = manager.getDefaultDisplay().getWidth();
    	int screenHeight = manager.getDefaultDisplay().getHeight(); 
        if(floatWindow == null){
            floatWindow = new AdFloatWindow(context, listener);
            // Built once and reused, so every later window gets the position and size computed on
            // the first show.
            if (layoutParams == null) {
        		layoutParams = new WindowManager.LayoutParams();
        		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        		layoutParams.format = PixelFormat.RGBA_8888;
        		// Touches outside the window pass through to windows behind it, and the window
        		// never takes key focus.
        		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        		layoutParams.width = AdFloatWindow.width;
        		layoutParams.height = AdFloatWindow.height;
        		// With TOP|LEFT gravity the window's left edge sits at the right screen border,
        		// halfway down: a 1080x1920 screen gives x=1080, y=960.
        		layoutParams.x = screenWidth;
        		layoutParams.y = screenHeight / 2;

        	}
            floatWindow.setLayoutParams(layoutParams);
            floatWindow.setTitle(title);
            floatWindow.setContent(msg);
            manager.addView(floatWindow, layoutParams);
        }
    }
}
