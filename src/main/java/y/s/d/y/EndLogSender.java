/*
 * Requests the end-log URL off the main thread and reads the "points" field of the JSON reply.
 * Back on the main thread, it adds that amount to the local balance.
 */
package y.s.d.y;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import y.s.d.y.currency.CurrencyManager;
import y.s.d.y.util.Logger;

/**
 * 发送任务完成的日志；服务器答复 {"points":n}，把它给的积分加到本地余额
 */
public class EndLogSender {

	public void sendlog(final Context context, final String url) {
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				try {
					return new JSONObject(OfferUrls.get(url)).optInt("points");
				} catch (Exception e) {
					Logger.e("EndLogSender", "send end log " + url, e);
					// Any failure, including a body that is not a JSON object, counts as zero
					// points. A reply without the field also gives zero through optInt, so nothing
					// is added.
					return 0;
				}
			}

			@Override
			protected void onPostExecute(Integer points) {
				if (points > 0) {
					CurrencyManager.getInstance(context).addPoints(points);
				}
			}
		}.execute();
	}
}
