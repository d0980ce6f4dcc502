package com.prisalio.android.sanguokill.comment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.prisalio.android.sanguokill.SanGuoKillActivity;

/**
 * Shows the comment prompt (message SHOW_COMMENT_INFO) while the prompt is switched on: rate now
 * picks a market, "never" tells native not to ask again, "later" just closes.
 */
class CommentHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what != AndroidCommentHelper.SHOW_COMMENT_INFO || !AndroidCommentHelper.commentSwitch) {
			return;
		}
		if (AndroidCommentHelper.marketList == null) {
			AndroidCommentHelper.loadCommentInfo();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(SanGuoKillActivity.getInstance());
		builder.setTitle("提示");
		builder.setMessage("喜欢三国Kill吗？去市场给个评价吧！");
		builder.setPositiveButton("去评价", new MarketPickerListener(this));
		builder.setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AndroidCommentHelper.nativeLogIsNeverShowComment(true);
			}
		});
		builder.setNeutralButton("以后再说", null);
		builder.create().show();
	}
}
