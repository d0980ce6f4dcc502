/*
 * A Dialog subclass. Its context-only constructor adds a 480x75 px view drawn with
 * btn_check_off_normal, and that view's click listener does nothing. The themed and
 * cancel-listener constructors only log and add no view.
 */
package com.rentenix.sanguokill.hd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.prisalio.sanguokill.hd.mi.R;

public class MiApiDialog extends Dialog {
	
	private View adView;

	public MiApiDialog(Context context, boolean cancelable,
		DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		Log.i("MprivateDialog", "3");
	}

	public MiApiDialog(Context context, int theme) {
		super(context, theme);
		Log.i("MprivateDialog", "2");
	}

	public MiApiDialog(final Context context) {
		super(context);
		Log.i("MprivateDialog", "1");
		
		adView = new View(context);
		adView.setBackgroundResource(R.drawable.btn_check_off_normal);
		adView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		// addContentView adds this view beside any existing content rather than replacing it.
		addContentView(adView, new RelativeLayout.LayoutParams(480, 75));
	}
	

}
