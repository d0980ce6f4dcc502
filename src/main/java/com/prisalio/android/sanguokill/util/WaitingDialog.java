package com.prisalio.android.sanguokill.util;

import android.app.ProgressDialog;

import com.prisalio.android.sanguokill.SanGuoKillActivity;

/**
 * A modal spinner shown while a popup ad comes up; it closes itself after the given seconds.
 */
public class WaitingDialog {

	private final int duration;

	public WaitingDialog(int duration) {
		this.duration = duration;
	}

	public void show() {
		final ProgressDialog dialog = new ProgressDialog(SanGuoKillActivity.getInstance());
		dialog.setMessage("请稍候…");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}, duration * 1000L);
	}
}
