/*
 * Draws a row of dot images, one per page, showing the dot at the current position with the
 * selected drawable and the rest with the normal one. A Builder collects count, drawables, dot
 * size and spacing, and create() passes it to the constructor. The constructor builds the dots and
 * selects the first. setCurrentPosition clamps the position and redraws, while next and previous
 * wrap around the ends.
 */
package com.weltanix.window;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

class CustomIndicator extends LinearLayout
{
    /**
     * Setters return the builder for chaining; initViews and setCurrentPosition read its fields
     * directly after create().
     */
    public static class Builder
    {

        protected int count;
        protected Context mContext;
        protected int height;
        protected int margin;
        protected Drawable normalDrawable;
        protected Drawable selectedDrawable;
        protected int width;

        public Builder setCount(int count)
        {
            this.count = count;
            return this;
        }

        public CustomIndicator create()
        {
            return new CustomIndicator(this);
        }

        public Builder setImageSrc(Drawable normal, Drawable selected)
        {
            normalDrawable = normal;
            selectedDrawable = selected;
            return this;
        }

        public Builder setImageWidth(int width, int height)
        {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setMargin(int margin)
        {
            this.margin = margin;
            return this;
        }

        public Builder(Context context)
        {
            super();
            count = 0;
            mContext = context;
        }
    }


    private int currentPosition;
    private Builder mBuilder;
    private List views;

    public CustomIndicator(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        currentPosition = -1;
        views = new ArrayList();
        initViews();
    }

    public CustomIndicator(Builder builder)
    {
        super(builder.mContext);
        // Starting at -1 keeps the equality check in setCurrentPosition from skipping the initial
        // selection of position 0.
        currentPosition = -1;
        views = new ArrayList();
        mBuilder = builder;
        initViews();
    }

    public void setCurrentPosition(int position)
    {
        // The check compares against the stored, already clamped value, so asking again for an
        // out-of-range position redraws instead of returning early.
        if(currentPosition == position)
            return;
        currentPosition = position;
        if(currentPosition < 0)
            currentPosition = 0;
        // Clamped to 0..count-1: with 3 dots, -2 selects 0 and 5 selects 2.
        if(currentPosition > mBuilder.count - 1)
            currentPosition = mBuilder.count - 1;
        // Every dot is reset to normal first, so only the current one ends up selected.
        for(int j = 0; j < mBuilder.count; j++)
            if(Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN)
                ((ImageView)views.get(j)).setBackgroundDrawable(mBuilder.normalDrawable);
            else
                ((ImageView)views.get(j)).setBackground(mBuilder.normalDrawable);

        if(Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN)
        {
            ((ImageView)views.get(currentPosition)).setBackgroundDrawable(mBuilder.selectedDrawable);
        } else
        {
            ((ImageView)views.get(currentPosition)).setBackground(mBuilder.selectedDrawable);
        }
    }

    public void next()
    {
        // On the last dot, next wraps to 0; previous on dot 0 wraps to the last.
        if(currentPosition + 1 == mBuilder.count)
        {
            setCurrentPosition(0);
            return;
        } else
        {
            setCurrentPosition(currentPosition + 1);
            return;
        }
    }

    public void previous()
    {
        if(currentPosition - 1 < 0)
        {
            setCurrentPosition(mBuilder.count - 1);
            return;
        } else
        {
            setCurrentPosition(currentPosition - 1);
            return;
        }
    }

    private void initViews()
    {
        views.clear();
        for(int i = 0; i < mBuilder.count; i++)
        {
            ImageView imageview = new ImageView(mBuilder.mContext);
            views.add(imageview);
            // A builder width or height of 0 means WRAP_CONTENT, so the drawable's own size is
            // used.
            android.widget.LinearLayout.LayoutParams layoutParams=new android.widget.LinearLayout.LayoutParams(mBuilder.width == 0 ? LayoutParams.WRAP_CONTENT :mBuilder.width,mBuilder.height == 0 ? LayoutParams.WRAP_CONTENT :mBuilder.height);
            // The margin goes to the right of every dot except the last, giving even spacing with
            // no trailing gap.
            if(i != mBuilder.count - 1)
            	layoutParams.rightMargin=mBuilder.margin;
            imageview.setLayoutParams(layoutParams);
            if(Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN)
            {
            	imageview.setBackgroundDrawable(mBuilder.normalDrawable);
            }else{
            	imageview.setBackground(mBuilder.normalDrawable);
            }
            addView(imageview);
        }

        setCurrentPosition(0);
    }
}
