/*
 * Runs a GET for the first URL on a background thread. It passes the reply body, or an empty
 * string after an I/O error, to a named page function.
 */
package y.s.d.y.d;

import java.io.IOException;

import org.json.JSONObject;

import android.os.AsyncTask;

import y.s.d.y.OfferUrls;
import y.s.d.y.OfferWebView;
import y.s.d.y.util.Logger;

/**
 * 在后台发送一条日志，再把服务器的答复（失败时为空串）交给页面的回调函数
 */
public class JsCallbackTask extends AsyncTask<String, Void, String> {

	private final String callback;

	private final OfferWebView webView;

	public JsCallbackTask(String callback, OfferWebView webView) {
		this.callback = callback;
		this.webView = webView;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			return OfferUrls.get(urls[0]);
		} catch (IOException e) {
			Logger.e("JsCallbackTask", "send log " + urls[0], e);
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// quote makes the body a JS string literal, so a reply {"a":1} becomes
		// callback("{\"a\":1}").
		webView.runJavaScript(callback + "(" + JSONObject.quote(result) + ")");
	}
}
