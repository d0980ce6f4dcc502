/*
 * Shows a scrollable text view holding a fixed message, with a spinner that can't be cancelled,
 * then starts NativeCrashDumpTask, which fills the view with filtered logcat lines and closes the
 * spinner. Pressing back finishes the activity and then ends the whole process.
 */
package com.prisalio.android.sanguokill;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

public class CrashHandler extends Activity {
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        final TextView view = new TextView(this);
        ScrollView scroller = new ScrollView(this);
        scroller.addView(view);
        view.setText("出错啦～～～～>_<");
        addContentView(scroller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("获取错误信息");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        
        // The task holds the dialog and the view and changes them only in onPostExecute, which
        // runs on the UI thread.
        new NativeCrashDumpTask(this, dialog, view).execute();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // System.exit ends the process right after finishing, so no other activity of the app is
        // resumed behind this screen.
        System.exit(0);
    }
}
