package com.rentenix.sanguokill.hd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MiApiConnect's display-ad manager. Making it also fetches the pop-up ads (popAds) from the server.
 */
public class MiApiDisplayAd extends DisplayAdManager {

	static PopAds popAds;

	public MiApiDisplayAd(Context context) {
		super(context);
		popAds = new PopAds();
		new Thread(popAds).start();
	}

	/** The pop-up ads; getImgList waits (up to 10 s) until they are fetched. */
	static class PopAds implements Runnable {

		private final List<PopAd> imgList = new ArrayList<PopAd>();

		private final CountDownLatch fetched = new CountDownLatch(1);

		public void run() {
			String body = Bsce.connectToURL("http://api.offerwall.example/api/sdk/popad?", Bota.getURLParams());
			try {
				JSONArray data = body == null ? new JSONArray() : new JSONObject(body).getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					imgList.add(new PopAd(data.getJSONObject(i)));
				}
			} catch (JSONException e) {
				AdLogger.i("miapi", "插屏广告解析失败");
			}
			fetched.countDown();
		}

		List<PopAd> getImgList() {
			try {
				fetched.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return imgList;
		}
	}

	/** One pop-up ad: its image and the app it advertises. */
	static class PopAd {

		final JSONObject ad;

		PopAd(JSONObject ad) {
			this.ad = ad;
		}

		String getAdpopPic() {
			return ad.optString("adpop_pic");
		}
	}
}
