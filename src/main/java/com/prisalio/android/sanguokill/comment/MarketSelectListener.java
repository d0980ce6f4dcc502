/*
 * Starts the market app picked in the market dialog and then calls nativeLogIsNeverShowComment
 * with true.
 */
package com.prisalio.android.sanguokill.comment;

import android.content.DialogInterface;
import android.content.Intent;

import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.android.sanguokill.util.CommentUtil;

class MarketSelectListener implements DialogInterface.OnClickListener
{
	final MarketPickerListener chooser;

	MarketSelectListener(MarketPickerListener chooser) {
		this.chooser = chooser;
	}

	public void onClick(DialogInterface dialog, int which) {
		// which is the clicked row, equal to the marketList index because the rows were built in
		// list order.
		CommentUtil.MarkApplicationInfo marketInfo = AndroidCommentHelper.marketList.get(which);
		Intent launchIntent = marketInfo.intent;
		// An entry without an intent does nothing, so the flag is only logged once an app was
		// started.
		if (launchIntent != null) {
			SanGuoKillActivity.getInstance().startActivity(launchIntent);
			
			AndroidCommentHelper.nativeLogIsNeverShowComment(true);
		}
	}
}
