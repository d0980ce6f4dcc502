/*
 * Implements a floating button placed in a pWindow over the activity. It starts with a logo
 * background; a pool task then swaps in icons from FloatIconManager, and a badge shows
 * FloatDataManager's uninstalled count. A short press counts as a tap, while a drag moves the
 * window, and the release snaps it to the nearer screen side. A tap opens a NineWindow holding a
 * new ContentWindow, but only after the DigAppOpen polling callback reports completion; before
 * that, a toast is shown. hide() stops the icon loop and dismisses both windows, while show()
 * places the window once.
 */
package com.weltanix.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.weltanix.android.data.FloatDataManager;
import com.weltanix.android.data.FloatIconManager;
import com.weltanix.android.image.WebImage;
import com.weltanix.net.HttpCallback;
import com.weltanix.net.NetStateManager;
import com.weltanix.open.DigAppOpen;

import java.io.IOException;

class FloatView extends RelativeLayout
{

    Activity context;
    private int screenWidth;
    private int startX;
    private int startY;
    private int screenHeight;
    /**
     * Tap tolerance of 15 px on each axis, and also the vertical distance a drag must pass before
     * the window moves.
     */
    private int controlledSpace;
    private boolean isShow;
    private WindowManager windowManager;
    private Context mfcontext;
    private View.OnClickListener mClickListener;
    /**
     * Set true by the polling callback; until then, taps show a toast instead of the grid.
     */
    boolean mContentWindowShow;
    private float mTouchX;
    private float mTouchY;
    private float x;
    private float y;
    private pWindow pop;
    /**
     * The dialog is reused across taps until its close button or hide() clears it.
     */
    NineWindow dNineWindow;
    /**
     * Read by the icon loop on a pool thread and cleared by hide(), hence volatile.
     */
    volatile Boolean mRun;

    class PostViewRunnable
        implements Runnable
    {
        Bitmap icon;

        /**
         * Runs on the UI thread through post(). After replacing the background it rebuilds the
         * badge, so the count is refreshed with each icon.
         */
        public void run()
        {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), icon);
            if(Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN)
                setBackgroundDrawable(drawable);
            else
                setBackground(drawable);
            bgBitmap();
        }

        public PostViewRunnable(Bitmap bitmap)
        {
            super();
            icon = null;
            icon = bitmap;
        }
    }


    public FloatView(Activity activity)
    {
        super(activity);
        controlledSpace = 15;
        isShow = false;
        mContentWindowShow = false;
        x = 0.0F;
        y = 0.0F;
        dNineWindow = null;
        mRun = Boolean.valueOf(true);
        initView(activity);
    }

    private void initView(Activity activity)
    {
        context = activity;
        windowManager = activity.getWindowManager();
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        // Unit is constructed with the activity before Unit.getImageFromAssetsFile and
        // Unit.THIS_SDK are used below.
        new Unit(context);
        Bitmap logo = Unit.getImageFromAssetsFile("dglogo1.png");
        BitmapDrawable drawable = new BitmapDrawable(getResources(), logo);
        if(Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN)
            setBackgroundDrawable(drawable);
        else
            setBackground(drawable);
        bgBitmap();
        setClickable(true);
        // The popup is a square one ninth of the shorter display side, 80 px on a 720 px wide
        // screen.
        pop = new pWindow(this, (screenWidth <= screenHeight ? screenWidth : screenHeight) / 9, (screenWidth <= screenHeight ? screenWidth : screenHeight) / 9);
        // This goes through the overridden setOnClickListener, so the listener lands in
        // mClickListener and onTouchEvent calls it on a tap.
        setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 if(mContentWindowShow)
			        {
					 	// Display states are reset before the ContentWindow is built; the window
					 	// is built on every tap but placed in a dialog only when no dialog exists
					 	// yet.
					 	FloatDataManager.getInstance().resetDisplay();
			            ContentWindow contentwindow = new ContentWindow(context);
			            if(dNineWindow == null)
			                dNineWindow = new NineWindow.Builder(context).setContentWindown(contentwindow).setCancelable(false).setClose(contentwindow.getClose(), new android.content.DialogInterface.OnClickListener() {


								@Override
								public void onClick(android.content.DialogInterface dialog, int which) {
									// Dismissing and nulling dNineWindow lets the next tap build a
									// new dialog.
									dialog.dismiss();
									dNineWindow = null;
								}    
			                }).create();
			            if(dNineWindow != null)
			                dNineWindow.show();
			        } else
			        {
			            Toast.makeText(context, "\u7F51\u7EDC\u6709\u70B9\u6162\uFF0C\u8BF7\u68C0\u67E5\u7B49\u5F85\u540E\uFF0C\u518D\u6B21\u70B9\u51FB\uFF01", Toast.LENGTH_LONG).show();
			        }
			
			}
		});
        new NetStateManager(context);
        DigAppOpen digappopen = new DigAppOpen();
        HttpCallback httpcallback = new HttpCallback() {
            public void onError(Exception exception)
            {
            }

            public void onComplete(String result)
            {
                // Only success enables the content window; onError and onIOException leave the
                // flag unchanged.
                mContentWindowShow = true;
            }

            public void onIOException(IOException ioexception)
            {
            }
        };
        digappopen.startPolling(0L, 0, 0, true, httpcallback);
        // The rotation task is queued only while Unit's pool still accepts work.
        if(!Unit.getThreadPoolInstance().isShutdown())
            Unit.getThreadPoolInstance().execute(new Runnable() {

                public void run()
                {
                    mRun = Boolean.valueOf(true);
                    FloatIconManager.getInstance().size();
                    int i = 0;
                    // rotates the floating icon through the loaded icons every 10 seconds
                    do
                    {
                        if(!mRun.booleanValue())
                            break;
                        int count = FloatIconManager.getInstance().size();
                        if(count != 0)
                        {
                            if(i >= count)
                            {
                                i = 0;
                            } else
                            {
                                String iconId = (String)FloatIconManager.getInstance().getIconIds().get(i);
                                // The icon loads on the pool thread, and only the finished bitmap
                                // is handed to the UI thread through post. A null result leaves
                                // the current background in place.
                                Bitmap icon = new WebImage(FloatIconManager.getInstance().getIcon(iconId).getUrl()).load(context);
                                if(icon != null)
                                    post(new PostViewRunnable(icon));
                            }
                            i++;
                        }
                        try
                        {
                            // An interrupt is logged and the loop continues; only mRun set to
                            // false ends it, checked once per ten-second cycle.
                            Thread.sleep(10000L);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    } while(true);
                }

            });
    }

    private void bgBitmap()
    {
        // The badge shows the uninstalled count, replaces any earlier badge, and is added only
        // when that count is nonzero.
        // The badge is a third of the icon size, 40 px for a 120 px icon.
        int count = FloatDataManager.getInstance().countUninstalled();
        removeAllViews();
        if(count != 0)
        {
            Unit.getImageFromAssetsFile("dglogo1.png");
            ImageView imageview = new ImageView(context);
            Bitmap badgeBackground = Unit.getImageFromAssetsFile("qqnbg.png");
            android.widget.RelativeLayout.LayoutParams relParams = new android.widget.RelativeLayout.LayoutParams((screenWidth <= screenHeight ? screenWidth : screenHeight) / 9 / 3, (screenWidth <= screenHeight ? screenWidth : screenHeight) / 9 / 3);
            relParams.alignWithParent = true;
            relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imageview.setLayoutParams(relParams);
            // yuanBitmap draws the count over the badge background, and the result becomes the
            // badge's background drawable.
            Bitmap badge = yuanBitmap(badgeBackground, count);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), badge);

            if(Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN)
                imageview.setBackgroundDrawable(drawable);
            else
                imageview.setBackground(drawable);
            addView(imageview);
        }
    }

    private Bitmap yuanBitmap(Bitmap bitmap, int count)
    {
        // The output is a square whose side is the source height, with the source scaled into it.
        Bitmap output = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        android.graphics.Rect src = new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        android.graphics.Rect dst = new android.graphics.Rect(0, 0, bitmap.getHeight(), bitmap.getHeight());
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, src, dst, paint);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setColor(0xffffffff);
        // Text size is five sixths of the source height in integer math, 30 px for a 36 px source.
        textPaint.setTextSize(bitmap.getHeight() * 5 / 6);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        int textX = (canvas.getWidth() - (int)textPaint.measureText(String.valueOf(count))) / 2;
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline to
        // centre the glyphs. With a 36 px canvas, ascent -28 and descent 7, the baseline lands at
        // 18 + 10.5 = 28.
        int textY = (int)(canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2.0F);
        canvas.drawText(String.valueOf(count), textX, textY, textPaint);
        return output;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        // Raw coordinates are screen positions, so they stay meaningful while the window itself
        // moves.
        x = motionevent.getRawX();
        y = motionevent.getRawY();
        switch(motionevent.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            mTouchX = motionevent.getX();
            mTouchY = motionevent.getY();
            startX = (int)motionevent.getRawX();
            startY = (int)motionevent.getRawY();
            break;

        case MotionEvent.ACTION_UP:
            // A release within 15 px of the press on both axes is a tap: it calls the stored
            // listener and leaves the position alone.
            if(Math.abs(startX - x) < controlledSpace && Math.abs(startY - y) < controlledSpace)
            {
                if(mClickListener != null)
                    mClickListener.onClick(this);
            } else
            {
                // Otherwise x snaps to the nearer side: on a 720 px wide screen, a release at 400
                // moves the window to 720, and one at 300 moves it to 0.
                if(x <= screenWidth / 2)
                    x = 0.0F;
                else
                    x = screenWidth;
                updateViewPosition();
            }
            break;

        case MotionEvent.ACTION_MOVE:
            // The window starts moving only once the finger is 15 px away vertically from the
            // press; after that it follows both x and y.
            if(Math.abs(startY - y) > controlledSpace)
                updateViewPosition();
            break;

        default:
            break;
        }
        return super.onTouchEvent(motionevent);
    }

    public void hide()
    {
        // mRun is cleared even when the button is not shown, so the icon loop stops at its next
        // check either way.
        mRun = Boolean.valueOf(false);
        if(isShow)
        {
            if(dNineWindow != null)
            {
                dNineWindow.dismiss();
                dNineWindow = null;
            }
            pop.dismiss();
            isShow = false;
        }
    }

    public void show()
    {
        if(!isShow)
        {
            // isShow keeps repeated calls from showing the popup twice.
            pop.showLocation(0, 0, windowManager.getDefaultDisplay().getHeight() / 2);
            isShow = true;
        }
    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener onclicklistener)
    {
        mClickListener = onclicklistener;
    }

    private void updateViewPosition()
    {
        pop.update((int)x, (int)y, -1, -1);
    }
}
