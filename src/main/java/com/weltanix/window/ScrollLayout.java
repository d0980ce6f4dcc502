package com.weltanix.window;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ViewAnimator;

/**
 * Shows one page (child) at a time; a horizontal swipe turns to the next or previous page and
 * tells the PageListener the new page's index.
 */
class ScrollLayout extends ViewAnimator {

	interface PageListener {
		void page(int page);
	}

	private PageListener pageListener;

	private final int touchSlop;

	private float downX;

	ScrollLayout(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	void setPageListener(PageListener listener) {
		pageListener = listener;
	}

	/** Takes the touch from the pages' grids once it moves sideways. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			int page = getDisplayedChild() + (dx < -touchSlop ? 1 : dx > touchSlop ? -1 : 0);
			if (page != getDisplayedChild() && page >= 0 && page < getChildCount()) {
				setDisplayedChild(page);
				if (pageListener != null) {
					pageListener.page(page);
				}
			}
		}
		return true;
	}
}
