/*
 * Dialog click listener that opens a second, cancelable dialog listing the name of each entry in
 * AndroidCommentHelper.marketList, and passes the chosen row to MarketSelectListener.
 */
package com.prisalio.android.sanguokill.comment;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.android.sanguokill.util.CommentUtil;

class MarketPickerListener implements DialogInterface.OnClickListener
{
	final CommentHandler handler;

	MarketPickerListener(CommentHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SanGuoKillActivity.getInstance());
		builder.setTitle("请选择市场：");
		// Rows are built in list order, so a row position equals its marketList index, which
		// MarketSelectListener relies on to find the chosen entry.
		String items[] = new String[AndroidCommentHelper.marketList.size()];
		for(int i=0; i<AndroidCommentHelper.marketList.size(); i++) {
			CommentUtil.MarkApplicationInfo marketApp = AndroidCommentHelper.marketList.get(i);
			items[i] = marketApp.name;
		}
		builder.setItems(items, new MarketSelectListener(this));
		final AlertDialog alert = builder.create();
		alert.setCancelable(true);
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}
}
