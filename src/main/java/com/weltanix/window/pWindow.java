package com.weltanix.window;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The floating icon's popup window, shown over the activity that its content view belongs to.
 */
class pWindow extends PopupWindow {

	pWindow(View content, int width, int height) {
		super(content, width, height);
	}

	/** Shows the popup at (x, y) of the activity's window, placed by gravity (0: from the top left). */
	void showLocation(int gravity, int x, int y) {
		showAtLocation(((Activity) getContentView().getContext()).getWindow().getDecorView(), gravity, x, y);
	}
}
