/*
 * Runs logcat in dump mode on a background thread and keeps only System.err and DEBUG lines that
 * come after the last "Handle SIGEGV" marker. It writes those lines to a file in the cache
 * directory, then shows them in the crash screen's text view and closes its progress dialog in
 * onPostExecute. dumpText is written by the background thread and read on the UI thread after
 * doInBackground returns, and AsyncTask keeps that order. On an IOException the error is shown as
 * a toast. The view then shows an empty text if reading failed, or the full dump if only the file
 * write failed.
 */
package com.prisalio.android.sanguokill;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class NativeCrashDumpTask extends AsyncTask<Void, Void, Void> {
    /**
     * Kept as a field so that onCancelled can destroy the logcat child process.
     */
    Process process;
    final CrashHandler handler;
    final ProgressDialog dialog;
    final TextView textView;
    /**
     * Starts empty, so onPostExecute sets an empty text when reading fails before the end.
     */
    String dumpText = "";

    NativeCrashDumpTask(CrashHandler handler, ProgressDialog dialog, TextView textView){
        this.handler = handler;
        this.dialog = dialog;
        this.textView = textView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // dump the current logcat buffer
            process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-v", "threadtime"});
            InputStream logcatStream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(logcatStream), 8096);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("Handle SIGEGV")) {// 遇到多次重启后，只要最后出错的dump就好
                    builder = new StringBuilder();
                }
                // In threadtime format each line carries its tag, so this keeps Java stack traces
                // (tag System.err) and any line containing DEBUG.
                if (line.contains("System.err:") || line.contains("DEBUG")) {
                    builder.append(line).append("\n");
                }
            }
            // logcat -d has finished: destroy() frees it and closes its streams, the reader's too
            process.destroy();

            dumpText = builder.toString();

            // The same file name is used each run, so the file is overwritten and holds only the
            // latest dump. getBytes uses the platform default charset.
            File outputFile = new File(handler.getCacheDir(), "nativeCrashDump");
            try (FileOutputStream out = new FileOutputStream(outputFile)) {
                out.write(dumpText.getBytes());
                out.flush();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            final String error = ex.toString();
            // doInBackground has no looper; the toast is shown on the UI thread
            handler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(handler, error, Toast.LENGTH_LONG).show();
                }
            });
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after a cancel, so the dialog is not
        // closed in that case.
        process.destroy();
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread once doInBackground has returned, so it may touch the dialog and
        // the view.
        dialog.dismiss();
        textView.setText(dumpText);
    }
}
