/*
 * Posts a shake record on a background thread and expects a JSON reply with a code and a url. It
 * delivers an AdInfo carrying only that url as its request URL. Success needs a SUCCESS response
 * and code 200. Every listener call is guarded, so a null listener simply gets no result.
 */
package o2o.ad;

import android.text.TextUtils;

import c.o.a.d.y.ad.listener.AdRequestListener;
import c.o.a.d.y.ad.model.AdInfo;
import c.o.a.d.y.ad.util.AdHttpClient;
import c.o.a.d.y.ad.util.AdHttpResponse;
import c.o.a.d.y.ad.util.AdLog;

import org.json.JSONObject;

final class ShakeRecordTask implements Runnable {
	final ShakeRecordRequester requester;
	final String requestBody;
	final AdRequestListener listener;

	ShakeRecordTask(ShakeRecordRequester requester, String requestBody,
			AdRequestListener listener) {
		this.requester = requester;
		this.requestBody = requestBody;
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			AdHttpResponse response = AdHttpClient.post(
					"https://api.adservice.example/record_shanpai_info",
					requestBody.getBytes());
			AdLog.log("distinguish log--"+response.body);
			switch (response.type) {
			case SUCCESS:
				if (TextUtils.isEmpty(response.body)) {
					throw new Exception("返回结果数据为空");
				}
				
				JSONObject json = new JSONObject(response.body);
				
				int code = json.optInt("code");
				// optString yields an empty string when url is missing, so a 200 reply without it
				// still reports success with an empty request URL.
				String url = json.optString("url");

				AdInfo adInfo = new AdInfo();
				adInfo.setRequestUrl(url);

				if(listener != null){
					if (code == 200) {
						listener.onAdSuccess(adInfo);
					}else {
						listener.onAdFailed();
					}
				}
				break;
			case FAILURE:
				if(listener != null)listener.onAdFailed();
				break;
			}
		} catch (Exception e) {
			// This also catches exceptions thrown by the listener's own onAdSuccess, which then
			// leads to onAdFailed.
			if(listener != null)listener.onAdFailed();
		}
	}
}
