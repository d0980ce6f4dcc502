/*
 * Reads an app's download details from the query of an ad link; being Serializable lets it travel
 * as an Intent extra to DownloadService.
 */
package com.fennelin.ecom.mads.download;

import android.net.Uri;

import java.io.Serializable;

/**
 * An app that an ad offers for download, as its link names it:
 * ...?id=AD&url=APK_URL&pkg=PACKAGE&data=REPORT_DATA.
 */
public class Apk implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String url;
	private String packageName;
	private String reportData;

	public static Apk fromUri(Uri uri) {
		Apk apk = new Apk();
		// A parameter missing from the link leaves its field null.
		apk.id = uri.getQueryParameter("id");
		apk.url = uri.getQueryParameter("url");
		// The package name later names the downloaded file, PACKAGE.apk.
		apk.packageName = uri.getQueryParameter("pkg");
		apk.reportData = uri.getQueryParameter("data");
		return apk;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getReportData() {
		return reportData;
	}
}
