/*
 * Handles an action by building an Apk from the given Uri and passing it to the DownloadManager2
 * instance for the context. It always returns true.
 */
package com.fennelin.ecom.mads.action;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.fennelin.ecom.mads.download.Apk;
import com.fennelin.ecom.mads.download.DownloadManager2;

public class ApkDownloadAction implements ActionHandler {
    @Override
    public boolean handle(Context context, Uri data, WebView webView) {
        DownloadManager2.getInstance(context).download(Apk.fromUri(data));
        return true;
    }
}
