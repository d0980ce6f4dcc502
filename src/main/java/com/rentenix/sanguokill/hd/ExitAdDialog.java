package com.rentenix.sanguokill.hd;

import android.content.Context;
import android.view.View;

/**
 * The MiApi exit ad: the pop-up ad with an exit button that closes it and calls onExit.
 */
public class ExitAdDialog extends PopUpAdDialog {

	public ExitAdDialog(Context context, int theme, final MPExitListener listener) {
		super(context, theme);
		bar.addView(button("退出", new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				listener.onExit();
			}
		}));
	}
}
