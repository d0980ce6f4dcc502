/*
 * Builds one grid cell: a RelativeLayout holding a SmartImageView centred at the top and a
 * single-line TextView centred below it. Builder setters only store values; create() passes the
 * builder to the constructor, which calls builder() at once to lay out both children. Changing the
 * builder afterwards does not affect a cell that already exists. getImageView and getTextView hand
 * the children to the adapter's view holder.
 */
package com.weltanix.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanix.android.image.SmartImageView;

/**
 * 用于GridView展示的item,
 * 
 */
class ItemWindow extends RelativeLayout {

	private Builder mBuilder;

	public ItemWindow(Context context, Builder builder) {
		super(context);
		mBuilder = builder;
		// mContext must be set before builder() runs, since builder() uses it to create both
		// children.
		this.mContext = context;
		this.builder();

	}

	public SmartImageView getImageView() {
		return mItem;
	}

	public TextView getTextView() {
		return mTextView;
	}

	public void setSrc(int resid) {
	}

	public void setSrc(Drawable drawable) {
	}

	private void builder() {
		// AbsListView.LayoutParams are used because the cell is placed directly inside a list-type
		// view such as a GridView.
		this.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		mItem = new SmartImageView(mContext);
		LayoutParams item_lp = new LayoutParams(mBuilder.mImageWidth,
				mBuilder.mImageHieght);

		item_lp.alignWithParent = true;
		item_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// A fixed id lets the text's BELOW rule refer to the image.
		mItem.setId(11169811);
		// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
		// setBackgroundDrawable; the builder's drawable is a background, and any image later
		// loaded into the view is drawn over it.
		if (Unit.THIS_SDK < Build.VERSION_CODES.JELLY_BEAN) {
			mItem.setBackgroundDrawable(mBuilder.mIdSrc);
		} else {
			mItem.setBackground(mBuilder.mIdSrc);
		}
		addView(mItem, item_lp);

		mTextView = new TextView(mContext);
		LayoutParams text_lp;
		// Zero for both sizes, the builder's default and what the adapter passes, means the text
		// wraps its content; any other pair is used as a fixed size.
		if ((mBuilder.mTextSizeWidth == 0) && (mBuilder.mTextSizeHeight == 0)) {
			text_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			text_lp = new LayoutParams(mBuilder.mTextSizeWidth,
					mBuilder.mTextSizeHeight);
		}

		text_lp.alignWithParent = true;
		text_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		text_lp.addRule(RelativeLayout.BELOW, mItem.getId());
		String tvStr = mBuilder.mTextString;
		// Text longer than six characters is cut to its first six, so a ten-character subject
		// shows only characters 0 to 5; shorter text is kept whole.
		if (mBuilder.mTextString != null && mBuilder.mTextString.length() > 6) {
			tvStr = mBuilder.mTextString.substring(0, 6);
		}

		SpannableString msp = new SpannableString(tvStr);
		// Both spans cover the whole string: text at 80% of the view's size, drawn in black.
		msp.setSpan(new RelativeSizeSpan(0.8f), 0, tvStr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, tvStr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView.setText(msp);
		mTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mTextView.setSingleLine();
		// valueOf("END") resolves to TruncateAt.END, so an ellipsis is added only if the six
		// characters still overflow the view's width.
		mTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

		addView(mTextView, text_lp);

	}

	private Context mContext;

	/**
	 * Builder class for {@link ItemWindow}
	 * 
	 */
	public static class Builder {

		protected int mImageWidth;
		protected int mImageHieght;
		protected int mLabel;

		/**
		 * Zero defaults select the wrap-content layout in builder().
		 */
		protected int mTextSizeWidth = 0;
		protected int mTextSizeHeight = 0;

		protected Drawable mIdSrc;
		protected String mTextString;

		protected Context mContext;

		public Builder(Context context) {
			mContext = context;
		}

		/**
		 * 设置ImageVIew的宽高
		 * 
		 * @param imageWidth
		 *            item的宽度
		 * @param imageHigh
		 *            item的高度
		 * @return
		 */
		public Builder setImageWidth(int imageWidth, int imageHigh) {
			mImageWidth = imageWidth;
			mImageHieght = imageHigh;
			return this;
		}

		/**
		 * 设置ImageView的图片src
		 * 
		 * @param idSrc
		 *            Drawable
		 * @return
		 */
		public Builder setImageSrc(Drawable idSrc) {
			mIdSrc = idSrc;
			return this;
		}

		/**
		 * 设置item的标签
		 * 
		 * @param label
		 * @return
		 */
		public Builder setLabel(int label) {
			mLabel = label;
			return this;
		}

		/**
		 * 设置textView的宽高
		 * 
		 * @param textWidth
		 *            textView的宽度
		 * @param textHigh
		 *            textView的高度
		 * @return
		 */
		public Builder setTextSize(int textWidth, int textHigh) {

			mTextSizeWidth = textWidth;
			mTextSizeHeight = textHigh;
			return this;
		}

		/**
		 * 设置textView中 文字的内容
		 * 
		 * @param textString
		 * @return
		 */
		public Builder setTextString(String textString) {
			mTextString = textString;
			return this;
		}

		/**
		 * 创建 window的item的方法，新建一个{@link ItemWindow}
		 * 
		 * @return
		 */
		public ItemWindow create() {
			// Each call builds a new view from the builder's current values.
			ItemWindow dialog = new ItemWindow(mContext, this);
			return dialog;
		}

	}

	private SmartImageView mItem;
	private TextView mTextView;

}
