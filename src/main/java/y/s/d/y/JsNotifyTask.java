/*
 * Fires one GET for a page-supplied URL on a background thread. The reply body is dropped and an
 * I/O failure is only logged.
 */
package y.s.d.y;

import java.io.IOException;

import android.os.AsyncTask;

import y.s.d.y.util.Logger;

/**
 * 在后台发送页面交来的一条日志
 */
public class JsNotifyTask extends AsyncTask<Void, Void, Void> {

	private final String url;

	public JsNotifyTask(String url) {
		this.url = url;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			OfferUrls.get(url);
		} catch (IOException e) {
			Logger.e("JsNotifyTask", "send log " + url, e);
		}
		return null;
	}
}
