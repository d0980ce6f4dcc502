/*
 * Builds a paged grid panel that FloatView shows inside a NineWindow dialog. The panel has a title
 * row with a close button, a divider, horizontally paged three-column grids and a dot indicator,
 * all over a generated rounded background. Every size comes from the display's shorter side
 * through mItemWidth and mPaddingGap, so all pieces scale together. The constructor computes those
 * sizes before build() creates the children. buildGrid and buildDot derive the page count from
 * FloatDataManager with the same formula. Turning to a page that has not been displayed asks
 * DigGridOpen to display it and moves the indicator.
 */
package com.weltanix.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanix.android.data.DataFloat;
import com.weltanix.android.data.FloatDataManager;
import com.weltanix.open.DigGridOpen;

@SuppressWarnings("deprecation")
class ContentWindow extends LinearLayout {

	/**
	 * Spacing unit for grid gaps, margins, padding and indicator size; always a quarter of
	 * mItemWidth.
	 */
	private double mPaddingGap;

	private Context mContext;
	private BaseAdapter mAdapter;
	private ScrollLayout mPages;
	private TextView mTextView;
	private GridView mGridView;
	private RelativeLayout panleView;
	private ImageView mViewClose;
	private double mItemWidth;
	private View mLineView;
	/**
	 * Package-visible; stays null until buildDot runs, which is why the page listener checks it.
	 */
	CustomIndicator mDotView;
	private RelativeLayout mDotViewGroupLayout;
	private LinearLayout mContentView;
	private int mDisplayWidth;
	private int mDisplayHeight;
	private Bitmap mBitmap;

	public ContentWindow(Context context) {
		super(context);
		this.mContext = context;
		WindowManager manager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();
		// the shorter side is used as width, the longer as height
		mDisplayWidth = width <= height ? width : height;
		mDisplayHeight = width < height ? height : width;
		// For a 720 px short side, 720 * 0.8 / 4 gives 144 px per item, and the gap becomes 144 /
		// 4 = 36 px.
		mItemWidth = mDisplayWidth * 0.8 / 4.0;
		mPaddingGap = mItemWidth / 4.0;
		// build() must run after the sizes above are set, since every child reads them.
		build();
	}

	private void buildPanle() {
		panleView = new RelativeLayout(mContext);
		// Panel height is 0.6 of an item, 86 px at 144. getRoundedCornerBitmap paints its title
		// band with the same height, so both must change together.
		android.widget.RelativeLayout.LayoutParams relParams = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (mItemWidth * 6 / 10.0));
		panleView.setId(11169812);
		relParams.setMargins((int) mPaddingGap, 0, (int) mPaddingGap, 0);
		panleView.setLayoutParams(relParams);
		// Right padding of half a gap keeps the close button off the panel's right edge.
		panleView.setPadding(0, 0, (int) mPaddingGap / 2, 0);
		buildTitle();
		buildClose();
		panleView.addView(mTextView);
		panleView.addView(mViewClose);
	}

	private void buildTitle() {
		mTextView = new TextView(mContext);
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				(int) (mItemWidth + mItemWidth), LayoutParams.MATCH_PARENT);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setLayoutParams(params);
		mTextView.setPadding((int) mPaddingGap / 2, 0, (int) mPaddingGap / 2, 0);
		mTextView.setText("精品应用推荐");
		mTextView.setTextColor(0xff671515);
		// Text size is (2 * item - gap) / 6 px, so 144 and 36 give 252 / 6 = 42 px.
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (2 * mItemWidth - mPaddingGap) / 6);
	}

	private void buildClose() {
		mViewClose = new ImageView(mContext);
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				(int) mItemWidth / 2, (int) mItemWidth / 2);
		params.alignWithParent = true;
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mViewClose.setLayoutParams(params);
		Bitmap drawable = Unit.getImageFromAssetsFile("dgclose.png");
		BitmapDrawable bmpDraw = new BitmapDrawable(
				ContentWindow.this.getResources(), drawable);
		// setBackground exists only from API 16 (Jelly Bean), so older SDKs use the deprecated
		// setBackgroundDrawable; the same split repeats wherever a background is set.
		if (Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN) {
			mViewClose.setBackgroundDrawable(bmpDraw);
		} else {
			mViewClose.setBackground(bmpDraw);
		}
		// It is only made clickable here. getClose hands the view to the caller, and FloatView
		// passes it to NineWindow.Builder.setClose with a dismiss action.
		mViewClose.setClickable(true);

	}

	public View getClose() {
		return mViewClose;
	}

	private void buildLine() {
		mLineView = new View(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		mLineView.setLayoutParams(params);
		mLineView.setBackgroundColor(0xfff56861);
	}

	private void buildGrid() {
		mContentView = new LinearLayout(mContext);
		LinearLayout.LayoutParams llayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1.0f);
		mContentView.setLayoutParams(llayoutParams);
		mContentView.setOrientation(LinearLayout.VERTICAL);
		mPages = new ScrollLayout(mContext);
		LinearLayout.LayoutParams pagesParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pagesParams.setMargins(0, (int) mPaddingGap / 4, 0, 0);
		mContentView.addView(mPages, pagesParams);
		// Pages hold 9 entries, at least one page. So 0 to 9 entries give 1 page, 10 give 2, and 25
		// give 3. buildDot uses the same count, so each dot maps to one page.
		for (int i = 0; i < Math.max(1, (FloatDataManager.getInstance().size() + 8) / 9); i++) {
			mGridView = new GridView(mContext);
			LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mGridView.setLayoutParams(gridParams);
			mGridView.setGravity(Gravity.CENTER);
			mGridView.setHorizontalSpacing((int) mPaddingGap);
			mGridView.setVerticalSpacing((int) mPaddingGap);
			mGridView.setNumColumns(3);
			mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			mGridView.setColumnWidth((int) mItemWidth);
			mGridView.setVerticalScrollBarEnabled(false);
			// Each adapter gets its page index i and an icon size of four fifths of an item. The
			// int cast happens before the multiply, so 144 gives 576 / 5 = 115 px. mGridView and
			// mAdapter are reassigned on each pass and end up holding the last page.
			mAdapter = new GridViewAdapter(mContext, i,
					(int) mItemWidth * 4 / 5, (int) mItemWidth * 4 / 5);
			mGridView.setAdapter(mAdapter);
			mPages.addView(mGridView);
		}
		mPages.setPageListener(new ScrollLayout.PageListener() {

			@Override
			public void page(int page) {
				// A page is requested only while its display state is still noDisplay, so turning
				// back to a page does not request it again.
				if (FloatDataManager.getInstance().getDisplayState(page) == DataFloat.DisplayState.noDisplay) {
					DigGridOpen.getInstance().displayPage(page, true, null);
				}
				// The listener is attached before buildDot creates mDotView, so the check covers a
				// page event arriving in between.
				if (mDotView != null) {
					mDotView.setCurrentPosition(page);
				}
			}

		});
	}

	private void build() {
		LayoutParams rparam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(rparam);
		double bgWidth = mDisplayWidth * 0.8;
		// background height: title panel, grid rows and indicator derived from the item width
		double layoutH = bgWidth / 4.0 + bgWidth - bgWidth / 4.0 / 4.0 + bgWidth / 4.0 / 2.0
				- bgWidth / 4.0 / 10.0 - bgWidth / 4.0 / 4.0 - bgWidth / 4.0 / 4.0
				+ bgWidth / 4.0 / 16.0 - bgWidth / 4.0 / 4.0 / 2.0;
		// With bgWidth 576, q = 144 and the terms sum to 4.5875 q = 660.6, so the bitmap is 576 x
		// 660 px.
		mBitmap = Bitmap.createBitmap((int) bgWidth,
				(int) (layoutH), Bitmap.Config.ARGB_8888);
		// The blank bitmap only supplies the size; getRoundedCornerBitmap draws the shape into a
		// new bitmap.
		mBitmap = getRoundedCornerBitmap(mBitmap);
		BitmapDrawable drawable = new BitmapDrawable(ContentWindow.this.getResources(), mBitmap);
		if (Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN) {
			setBackgroundDrawable(drawable);
		} else {
			setBackground(drawable);
		}
		setOrientation(LinearLayout.VERTICAL);
		buildPanle();
		buildLine();
		buildGrid();
		buildDot();
		// Children stack vertically in this order: title panel, divider, grid pages, indicator.
		addView(panleView);
		addView(mLineView);
		addView(mContentView);
		addView(mDotViewGroupLayout);
		// The first page is requested at build time rather than through the page listener; with no
		// data, nothing is requested.
		if (FloatDataManager.getInstance().size() != 0) {
			if (FloatDataManager.getInstance().getDisplayState(0) == DataFloat.DisplayState.noDisplay) {
				DigGridOpen.getInstance().displayPage(0, true, null);
			}
		}
	}

	private void buildDot() {
		mDotViewGroupLayout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams dotLlayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) mPaddingGap);
		mDotViewGroupLayout.setLayoutParams(dotLlayoutParams);
		mDotView = new CustomIndicator.Builder(mContext)
				.setCount(Math.max(1, (FloatDataManager.getInstance().size() + 8) / 9))
				.setMargin(4)
				.setImageSrc(
						new BitmapDrawable(ContentWindow.this.getResources(),
								Unit.getImageFromAssetsFile("dgp1.png")),
						new BitmapDrawable(ContentWindow.this.getResources(),
								Unit.getImageFromAssetsFile("dgp2.png")))
				.setImageWidth((int) mPaddingGap / 2, (int) mPaddingGap / 2)
				.create();
		android.widget.RelativeLayout.LayoutParams relParams = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) mPaddingGap / 2);
		relParams.alignWithParent = true;
		relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mDotView.setLayoutParams(relParams);
		mDotView.setOrientation(HORIZONTAL);
		mDotViewGroupLayout.addView(mDotView);
	}

	private Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// Only the source's width and height are used; its pixels are never drawn.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xffffffff;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 10;
		paint.setAntiAlias(true);
		paint.setColor(color);
		canvas.drawARGB(0, 0, 0, 0);
		// A white rounded rectangle with 10 px corners on a transparent canvas forms the panel
		// shape.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		final Paint titlePaint = new Paint();
		titlePaint.setColor(0xffffd65a);
		// SRC_IN keeps the destination alpha, so the title colour fills only where the white shape
		// already is, and the band keeps the rounded top corners.
		titlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The band height equals the title panel height set in buildPanle.
		Rect titleRect = new Rect(0, 0, bitmap.getWidth(),
				(int) (mItemWidth * 6 / 10.0));
		canvas.drawRect(titleRect, titlePaint);
		return output;
	}
}
