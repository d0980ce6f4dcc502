/*
 * Fills one page of a nine-cell grid: page index mId picks a slice of the uninstalled-ids list
 * held by the FloatDataManager singleton, and each cell is an ItemWindow showing that entry's
 * subject and icon. getCount sizes the page from the shared list, and getView builds a cell or
 * reuses a recycled one built for the same position. A click on a cell starts a down download for
 * that entry and then reports the click through DigAppClick. Every lookup indexes the shared list
 * with mId*9 plus position, so all of them rely on the list keeping the size getCount saw.
 */
package com.weltanix.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanix.android.data.FloatDataManager;
import com.weltanix.android.image.SmartImageView;
import com.weltanix.open.DigAppClick;
import com.rentenix.sanguokill.hd.down;

import java.util.ArrayList;

class GridViewAdapter extends BaseAdapter {
	Context mContext;
	int mId;

	public GridViewAdapter(Context c, int id, int width, int high) {
		mContext = c;
		mId = id;
		mWidth = width;
		mHigh = high;
	}

	@Override
	public int getCount() {
		// A page gets a full nine cells while more than mId complete groups of nine exist;
		// otherwise it gets the remainder. For example, with 20 entries, 20/9 is 2, so pages 0 and
		// 1 show 9 cells and page 2 shows 20%9 = 2; with exactly 18 entries, page 2 shows 0.
		if (FloatDataManager.getInstance().size() / 9 > mId) {
			return 9;
		} else {
			return FloatDataManager.getInstance().size() % 9;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View itemView = null;
		ViewHolder vh = null;
		// A recycled view is reused only if it was built for this same position, because its text
		// and click handler are fixed when it is built. The cast assumes every convertView came
		// from this adapter and carries a ViewHolder tag.
		if (convertView == null || ((ViewHolder) convertView.getTag()).label != position) {
			vh = new ViewHolder();

			// The entry index is mId*9 + position, so page 1, position 4 reads index 13; text size
			// (0,0) makes ItemWindow wrap its text, and an asset image is set as the cell's
			// background behind the icon.
			itemView = new ItemWindow.Builder(mContext)
					.setImageWidth(mWidth, mHigh)
					.setTextSize(0, 0)
					.setTextString(
							FloatDataManager.getInstance().getData(
									FloatDataManager.getInstance()
											.getUninstalledIds()
											.get((mId * 9) + position)).getSubject())
					.setImageSrc(
							new BitmapDrawable(mContext.getResources(), Unit
									.getImageFromAssetsFile(Unit.QIUZHENXIANG)))
					.setLabel(position).create();

			vh.image = ((ItemWindow) itemView).getImageView();
			vh.image.setBackgroundColor(Color.WHITE);
			vh.name = ((ItemWindow) itemView).getTextView();
			vh.label = position;
			// 实现点击的相关功能
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The handler reads the label from the clicked view's tag, which is set below
					// before the view is returned, and every argument resolves that same entry
					// again.
					down dw = new down(mContext);
					dw.downFrUrl(
							FloatDataManager
									.getInstance()
									.getData(
											FloatDataManager
													.getInstance()
													.getUninstalledIds()
													.get(((ViewHolder) v
															.getTag()).label
															+ mId * 9))
									.getDownloadUrl(),
							FloatDataManager
									.getInstance()
									.getData(
											FloatDataManager
													.getInstance()
													.getUninstalledIds()
													.get(((ViewHolder) v
															.getTag()).label
															+ mId * 9))
									.getSubject(),
							FloatDataManager
									.getInstance()
									.getData(
											FloatDataManager
													.getInstance()
													.getUninstalledIds()
													.get(((ViewHolder) v
															.getTag()).label
															+ mId * 9))
									.getAdId(),
							FloatDataManager
									.getInstance()
									.getData(
											FloatDataManager
													.getInstance()
													.getUninstalledIds()
													.get(((ViewHolder) v
															.getTag()).label
															+ mId * 9))
									.getTrackId(),
							FloatDataManager
									.getInstance()
									.getData(
											FloatDataManager
													.getInstance()
													.getUninstalledIds()
													.get(((ViewHolder) v
															.getTag()).label
															+ mId * 9))
									.getPackageName());

					// The click report is sent after the download call, with the same entry's ad
					// and track ids.
					new DigAppClick().reportClick(
							FloatDataManager
									.getInstance()
									.getData(
											FloatDataManager
													.getInstance()
													.getUninstalledIds()
													.get(((ViewHolder) v
															.getTag()).label
															+ mId * 9)).getAdId(),
							FloatDataManager
									.getInstance()
									.getData(
											FloatDataManager
													.getInstance()
													.getUninstalledIds()
													.get(((ViewHolder) v
															.getTag()).label
															+ mId * 9)).getTrackId(),
							true, null);
				}
			});
			itemView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
			itemView = convertView;
		}

		// The icon URL is set on every call, for both new and reused cells.
		vh.image.setImageUrl(FloatDataManager.getInstance().getData(
				FloatDataManager.getInstance().getUninstalledIds()
						.get((mId * 9) + position)).getIconUrl());
		return itemView;
	}

	/**
	 * Caches a cell's image and text views, plus the position (label) the cell was built for,
	 * which getView compares on reuse.
	 */
	static class ViewHolder {
		public SmartImageView image;
		public TextView name;
		public int label;

		private ViewHolder() {
		}
	}

	private ArrayList<String> adIdList;
	private int mWidth;
	private int mHigh;
}
