/*
 * Runs on a background thread: posts the prepared body, parses the JSON reply into an AdInfo and
 * reports through the listener. Success needs both a SUCCESS response and a JSON code of 200. A
 * non-200 code, a FAILURE response, an empty body or a parse error all end in onAdFailed.
 * Callbacks run on this worker thread, so listeners must move any UI work to the main thread.
 */
package o2o.ad;

import android.text.TextUtils;

import c.o.a.d.y.ad.listener.AdRequestListener;
import c.o.a.d.y.ad.model.AdInfo;
import c.o.a.d.y.ad.util.AdHttpClient;
import c.o.a.d.y.ad.util.AdHttpResponse;
import c.o.a.d.y.ad.util.AdLog;

import org.json.JSONObject;

final class AdRequestTask implements Runnable {
	final AdRequester requester;
	final String requestBody;
	final AdRequestListener listener;

	AdRequestTask(AdRequester requester, String requestBody,
			AdRequestListener listener) {
		this.requester = requester;
		this.requestBody = requestBody;
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			// getBytes uses the platform default charset.
			AdHttpResponse response = AdHttpClient.post("https://api.adservice.example/request_advert", requestBody.getBytes());
			AdLog.log("result--"+response.body);
			switch (response.type) {
			case SUCCESS:
				if (TextUtils.isEmpty(response.body)) {
					// Throwing here routes an empty body into the catch below, which reports
					// failure.
					throw new Exception("返回结果数据为空");
				}
				
				JSONObject json = new JSONObject(response.body);
				
				AdInfo adInfo = new AdInfo();

				// optInt yields 0 when code is missing, so such a reply counts as failure.
				int code = json.optInt("code");
				String msg = json.optString("msg");

				long durationShow = json.optLong("duration_show");
				String id = json.optString("_id");
				String redirectUrl = json.optString("redirect_url");
				String requestUrl = json.optString("request_url");
				String type = json.optString("type");
				int clickAction = json.optInt("click_action");
				int shake = json.optInt("shake");
				
				adInfo.setId(id);
				adInfo.setRedirectUrl(redirectUrl);
				adInfo.setRequestUrl(requestUrl);
				adInfo.setType(type);
				adInfo.setClickAction(clickAction);
				adInfo.setDuration(durationShow);
				adInfo.setShake(shake);
				// The AdInfo is filled before the code is checked but is only delivered on 200.
				if (code == 200) {
					listener.onAdSuccess(adInfo);
				} else {
					listener.onAdFailed();
				}
				break;
			case FAILURE:
				listener.onAdFailed();
				break;
			}
		} catch (Exception e) {
			// Any exception in the block, including one raised by the listener itself, ends here
			// in onAdFailed.
			e.printStackTrace();
			listener.onAdFailed();
		}
	}
}
