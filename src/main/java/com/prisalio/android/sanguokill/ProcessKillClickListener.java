/*
 * Dialog button listener that kills the current process by its own pid, whatever button was
 * pressed; onClick does not use the stored activity.
 */
package com.prisalio.android.sanguokill;

import android.content.DialogInterface;

class ProcessKillClickListener implements DialogInterface.OnClickListener {

    final SanGuoKillActivity activity;

    ProcessKillClickListener(SanGuoKillActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
