/*
 * Wraps a ViewPager that advances by itself and a row of dots into one RelativeLayout, for
 * adapters whose first and last pages are copies placed around the real pages so that scrolling
 * can wrap. setAdapter builds the dot row and starts the pager at item 1. The inner pager's
 * PageChangeForwarder jumps from an edge copy to the real page once scrolling stops, moves the
 * selected dot, and passes events on to any listener the caller set. Rotation runs on Handler
 * messages, which refreshAutoScroll stops and restarts on touches, screen lock, visibility, window
 * focus, and attach or detach.
 */
package com.fennelin.ecom.mads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.fennelin.ecom.mads.util.ScreenStateMonitor;

import java.lang.reflect.Field;

/**
 * 增加了自动轮播和圆点指示器的viewPager,自动轮播的前提是viewPager的adapter中至少有3个页面，而且是存在循环切换的页面
 */
public class IndicatorAutoViewPager extends RelativeLayout implements AdEventListener{

	/**
	 * Created in init, so it is non-null once any constructor returns; setAdapter also hands it
	 * the indicator.
	 */
	private AutoScrollViewPager viewPager;
	private CircleFlowIndicator indicator;
	/**
	 * Reports screen lock and unlock to onScreenLocked and onScreenUnLocked; it is registered on
	 * attach and unregistered on detach.
	 */
	private ScreenStateMonitor screenMonitor;

	public IndicatorAutoViewPager(Context context) {
		super(context);
		init(context);
	}

	public IndicatorAutoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IndicatorAutoViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	
	/**
	 * 设置是否允许自动翻页
	 */
	public void setAutoLoop(boolean autoLoop) {
		// Null-checked because setAutoLoop can run before init builds the pager.
		if(viewPager!=null) viewPager.setAutoLoop(autoLoop);
	}
	
	/**
	 * 设置翻页间隔时间
	 */
	public void setSwithcInterval(int seconds){
		// Takes seconds and stores milliseconds, which are read when the next tick is scheduled; a
		// tick already queued keeps its old delay.
		viewPager.setSwithcInterval(seconds);
	}

	/**
	 * Only the pager is added here; the indicator waits for setAdapter because its dot count comes
	 * from the adapter.
	 */
	private void init(Context context) {
		screenMonitor=new ScreenStateMonitor(context,this);
		viewPager = new AutoScrollViewPager(context);
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(viewPager, rlp);
	}

	public void setAdapter(PagerAdapter adapter) {
		viewPager.setAdapter(adapter);
		// startAutoLoop does nothing while the view is not shown or the adapter has fewer than two
		// pages.
		refreshAutoScroll(true);
		// Keeps every page, including the edge copies, as a live child of the pager.
		viewPager.setOffscreenPageLimit(adapter.getCount());
		// 20 pixels tall along the bottom edge over the pager; onDraw derives the dot radius from
		// this height.
		LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, 20);
		rlp.addRule(ALIGN_PARENT_BOTTOM);
		indicator = new CircleFlowIndicator(getContext());
		// Two pages are edge copies, so 5 adapter pages give 3 dots; a single page gives 1 dot,
		// which onDraw does not draw.
		int count=adapter.getCount()>1?adapter.getCount()-2:adapter.getCount();
		indicator.setCount(count);
		indicator.setCurrentIndex(0);
		// The pager keeps this reference so its page listener can move the selected dot.
		viewPager.setIndicator(indicator);
		addView(indicator, rlp);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// The inner pager stores this listener inside its forwarder rather than replacing the
		// forwarder, so the wrap jumps and dot updates keep running.
		viewPager.setOnPageChangeListener(listener);
	}

	/**
	 * Draws count dots centered in one row, filling the dot at currentIndex with the selected
	 * color and the others with the unselected color.
	 */
	private static class CircleFlowIndicator extends View {
		private Paint paint;
		private float radius = 4;
		private float spacing;
		private float startX;
		private float startY;
		private int count = 0;
		private int currentIndex = 0;
		private int selectedColor;
		private int unselectedColor;

		public CircleFlowIndicator(Context context) {
			super(context);
			selectedColor = Color.parseColor("#0199EF");
			unselectedColor = Color.parseColor("#9f9f9f");
			init();
		}

		public CircleFlowIndicator(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public CircleFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();
		}

		private void init() {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		
		public void setCount(int count){
			this.count=count;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if(count>1){
				// Radius follows the view height: the 20-pixel height set in setAdapter gives
				// (20-2)/2 = 9, so centers are 27 apart and each gap is 9 pixels.
				radius = (this.getHeight()-2)/2;
				spacing = radius + radius * 2;
				if (this.startY == 0) {
					// Computed once and then reused: with height 20 and radius 9, startY is
					// (20-18)/2 = 1, so circles are centered at y = 10.
					this.startY = (getLayoutParams().height - radius * 2) / 2;
				}
	
				// Row width is count diameters plus count-1 gaps of one radius, i.e.
				// (3*count-1)*radius; 3 dots at radius 9 span 72 pixels, so in a 300-pixel view
				// startX is 114 and the centers fall at 123, 150 and 177.
				float itemWidth = count * 3 - 1;
				itemWidth = itemWidth * radius;
				startX = (this.getWidth() - itemWidth) / 2;
	
				int intStartX = (int) startX;
				for (int i = 0; i < count; i++) {
					if (currentIndex == i) {
						paint.setColor(selectedColor);
					} else {
						paint.setColor(unselectedColor);
					}
					canvas.drawCircle(intStartX + radius + i * (spacing), startY + radius,
							radius, paint);
				}
			}
		}

		public void setCurrentIndex(int currentIndex) {
			this.currentIndex = currentIndex;
			this.invalidate();
		}
	}

	/**
	 * ViewPager that advances one page per Handler tick and, through PageChangeForwarder, wraps
	 * from the edge copies to the real pages.
	 */
	static class AutoScrollViewPager extends ViewPager {

		/**
		 * 切换的间隔时间
		 */
		int switchInterval = 5000;

		/**
		 * 默认的切换动画时长
		 */
		static int DEFAULT_SCROLL_DURATION = 1500;

		/**
		 * Message code for the rotation tick; removeMessages with this code cancels any pending
		 * tick.
		 */
		static int WHAT_SCROLL = 0x100;
		 /**
		  * Both startAutoLoop and the tick handler check this flag before moving the pager.
		  */
		 boolean autoLoop=true;
		private CircleFlowIndicator indicator;
		/**
		 * 自定义Scroller，用来修改切换动画的时长
		 */
		FixedDurationScroller scroller;
		
		/**
		 * 负责监听PageView页面的切换，当页面切换到最后或第一时，会跳转到第一或最后
		 */
		private PageChangeForwarder pageChangeForwarder;
		
		public AutoScrollViewPager(Context context) {
			super(context);
			initScroller(context);
		}

		public AutoScrollViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
			initScroller(context);
		}

		private void initScroller(Context context){
			// 利用反射，将ViewPager中Scroller修改成自定义的Scroller
			try {
				Field mField;
				// ViewPager keeps its Scroller in a private field named mScroller; replacing it
				// makes every page animation use FixedDurationScroller's duration. If this fails,
				// the stack trace is printed and the pager keeps its own scroller.
				mField = ViewPager.class.getDeclaredField("mScroller");
				mField.setAccessible(true);
				scroller = new FixedDurationScroller(context,new AccelerateDecelerateInterpolator());
				scroller.setDuration(DEFAULT_SCROLL_DURATION);
				mField.set(this, scroller);
			} catch (Exception e) {
				e.printStackTrace();
			}
			pageChangeForwarder = new PageChangeForwarder(scroller,this);
			// Installs the forwarder as the pager's own listener; listeners set later only fill
			// its userListener slot.
			super.setOnPageChangeListener(pageChangeForwarder);
		}

		/**
		 * 指示点
		 * @param indicator
		 */
		private void setIndicator(CircleFlowIndicator indicator) {
			this.indicator = indicator;
		}

		private CircleFlowIndicator getIndicator() {
			return indicator;
		}

		private void setSwithcInterval(int seconds){
			// For example, 5 seconds becomes 5000 ms, which is the default.
			switchInterval=seconds*1000;
		}
		
		
		@Override
		public void setAdapter(PagerAdapter adapter) {
			super.setAdapter(adapter);
			// Starts on the first real page, position 1, because position 0 is the copy of the
			// last page; with 0 or 1 pages it starts at 0.
			setCurrentItem(adapter.getCount() <= 1 ? 0 : 1, false);
		}

		@Override
		public void setOnPageChangeListener(OnPageChangeListener listener) {
			if (listener instanceof PageChangeForwarder) {
				super.setOnPageChangeListener(listener);
			} else {
				// Any other listener, null included, replaces only the forwarder's userListener,
				// so the wrap and dot logic is kept.
				if (pageChangeForwarder != null) {
					pageChangeForwarder.setOnPageChangeListener(listener);
				}
			}
		}

		/**
		 * 用户触摸操作时，停止自动轮播
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			int action=ev.getAction();
			// A touch stops rotation while the finger is down, and lifting it, or a parent taking
			// the drag, schedules the next tick if auto-rotation is on.
			if(action==MotionEvent.ACTION_DOWN){
				stopAutoLoop();
			}else if(action==MotionEvent.ACTION_UP||action==MotionEvent.ACTION_CANCEL){
				startAutoLoop();
			}
			return super.dispatchTouchEvent(ev);
		}
		
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			return super.onInterceptTouchEvent(ev);
		}

		/**
		 * 是否启动自动轮播
		 */
		public void setAutoLoop(boolean autoLoop) {
			this.autoLoop=autoLoop;
           if(autoLoop){
        	   startAutoLoop();
           }else{
        	   stopAutoLoop();
           }
		}

		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// Null here clears only the caller's listener inside the forwarder; the forwarder
			// itself stays attached.
			setOnTouchListener(null);
			setOnPageChangeListener(null);
			stopAutoLoop();
		}

		private void startAutoLoop() {
			// Removing any pending tick first keeps a single tick queued, so repeated starts from
			// touch, visibility and focus events do not speed up rotation.
			if(this.isShown()&&autoLoop&&getAdapter()!=null && getAdapter().getCount()>1) {
				mHandler.removeMessages(WHAT_SCROLL);
				mHandler.sendEmptyMessageDelayed(WHAT_SCROLL,
					switchInterval); 
			}
		}
		
		private void stopAutoLoop(){
			mHandler.removeMessages(WHAT_SCROLL);
		}
		
		/**
		 * 修改动画的时长
		 */
		static class FixedDurationScroller extends Scroller {

			private int duration = DEFAULT_SCROLL_DURATION;

			private FixedDurationScroller(Context context,Interpolator interpolator) {
				super(context,interpolator);
			}

			@Override
			public void startScroll(int startX, int startY, int dx, int dy, int duration) {
				// Ignores the duration ViewPager passes and uses the stored one instead.
				super.startScroll(startX, startY, dx, dy, this.duration);
			}

			@Override
			public void startScroll(int startX, int startY, int dx, int dy) {
				super.startScroll(startX, startY, dx, dy, duration);
			}

			public void setDuration(int duration) {
				this.duration = duration;
			}
		}

		/**
		 * Built with the no-argument Handler constructor, so ticks run on the looper of the thread
		 * that creates the view.
		 */
		private Handler mHandler = new Handler(){

			public void handleMessage(android.os.Message msg) {
				if (msg.what == WHAT_SCROLL) {
					if(!autoLoop ||getAdapter() ==null ||getAdapter().getCount() <= 1)
					return;
					// Restores the 1500 ms animation that a drag may have shortened, advances one
					// page and queues the next tick; the chain ends only when a check above fails
					// or stopAutoLoop removes the message.
					scroller.setDuration(DEFAULT_SCROLL_DURATION);
					setCurrentItem(getCurrentItem()+1, true);
					sendEmptyMessageDelayed(WHAT_SCROLL,
						switchInterval);
				};
			}

		};

		private static class PageChangeForwarder implements OnPageChangeListener {

			private int lastScrollState = -1;
			private ViewPager.OnPageChangeListener userListener;
			private FixedDurationScroller scroller;
			private int duration;
			private AutoScrollViewPager pager;
			private PageChangeForwarder(FixedDurationScroller scroller,AutoScrollViewPager pager) {
				this.scroller = scroller;
				this.pager = pager;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if(lastScrollState==ViewPager.SCROLL_STATE_DRAGGING){
					if(positionOffset<0.5){
						// While the user drags, the settle animation is 600 ms times the distance
						// to the nearer page: an offset of 0.25 gives 150 ms, and an offset of 0.8
						// gives 120 ms.
						duration = (int) (600 * positionOffset);
					}else{
						duration = (int) (600 * (1.0f-positionOffset));
					}
					scroller.setDuration(duration);
				}
				if (userListener != null) {
					userListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if(pager.getIndicator()!=null){
					// Adapter position 1 is dot 0. On an edge copy the index falls outside the
					// dots (-1 or the dot count), so no dot is filled until the idle jump selects
					// the real page.
					pager.getIndicator().setCurrentIndex(position-1);
				}
				if (userListener != null) {
					userListener.onPageSelected(position);
				}
				// Restores the default duration after a page change that a drag shortened.
				scroller.setDuration(DEFAULT_SCROLL_DURATION);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				PagerAdapter adapter=pager.getAdapter();
				if (adapter.getCount() > 1) {
					if(state==ViewPager.SCROLL_STATE_IDLE){
						int currentItem=pager.getCurrentItem();
						// Once scrolling settles, the copy at either end is swapped without
						// animation for the real page it duplicates: with 5 pages, position 4 goes
						// to 1 and position 0 goes to 3.
						if(currentItem==adapter.getCount()-1){
							pager.setCurrentItem(1,false);
						}else if(currentItem==0){
							pager.setCurrentItem(adapter.getCount()-2, false);
						}
					}
				}

				// Saved after the jump so that onPageScrolled can tell whether the next scroll
				// comes from a drag.
				this.lastScrollState = state;
				if (userListener != null) {
					userListener.onPageScrollStateChanged(state);
				}
			}

			public void setOnPageChangeListener(OnPageChangeListener userListener) {
				this.userListener = userListener;
			}
		}

	}

	@Override
	public void onScreenLocked() {//停止
		// Screen lock stops rotation; unlock restarts it only if startAutoLoop's checks on
		// visibility and the adapter pass.
		refreshAutoScroll(false);
	}

	@Override
	public void onScreenUnLocked() {//开始
	    refreshAutoScroll(true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A re-attach brings back the pager and indicator that the detach removed.
		if (getChildCount() == 0) {
			addView(viewPager);
			if (indicator != null) addView(indicator);
		}
		screenMonitor.register();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		screenMonitor.unregister();
		// Removing the children runs the inner pager's detach, which stops its ticks;
		// onAttachedToWindow adds them back.
		removeAllViews();
	}
	
	/**
	 * 当前窗口的可见性发生改变时回调
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		refreshAutoScroll(visibility == View.VISIBLE);
	}

	/**
	 * 当IndicatorAutoViewPager或其父容器的可见性发生改变时回调
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Covers this view and any parent: hiding either one stops rotation, and showing it
		// restarts rotation.
		refreshAutoScroll(visibility == View.VISIBLE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		refreshAutoScroll(hasWindowFocus);
	}

	/**
	 * Every trigger first cancels the pending tick, so a start always begins a full interval
	 * rather than adding a second tick.
	 */
	synchronized private void refreshAutoScroll(boolean start) {
		stopAutoScroll();
		if (start) {
			startAutoScroll();
		}
	}

	private void stopAutoScroll() {
		if (viewPager != null)
			viewPager.stopAutoLoop();
	}

	private void startAutoScroll() {
		if (viewPager != null)
			viewPager.startAutoLoop();
	}

}
