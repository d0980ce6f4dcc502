package com.prisalio.android.sanguokill.payment.purchase;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prisalio.android.sanguokill.SanGuoKillActivity;

/**
 * The channel list: one button per channel; a tap closes the list and asks to confirm on that
 * channel.
 */
class PurchaseDialog extends Dialog {

	private final LinearLayout channels;

	PurchaseDialog() {
		super(SanGuoKillActivity.getInstance());
		setTitle("请选择支付方式");
		channels = new LinearLayout(getContext());
		channels.setOrientation(LinearLayout.VERTICAL);
		setContentView(channels);
	}

	void initChannels() {
		channels.removeAllViews();
	}

	void addChannel(final PurchaseInfo info) {
		Button button = new Button(getContext());
		button.setText(info.getChannelName());
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				PurchaseManager.notifyPayDialog(info);
			}
		});
		channels.addView(button);
	}
}
