/*
 * Posts a prepared tracking body to the track-log endpoint on a background thread and logs the
 * reply body. Success, failure and exceptions all end without notifying anyone, so callers get no
 * result.
 */
package o2o.ad;

import c.o.a.d.y.ad.util.AdHttpClient;
import c.o.a.d.y.ad.util.AdHttpResponse;
import c.o.a.d.y.ad.util.AdLog;

final class AdTrackLogTask implements Runnable {
	final AdTrackLogger logger;
	final String logBody;
	
	AdTrackLogTask(AdTrackLogger logger, String logBody){
		this.logger = logger;
		this.logBody = logBody;
	}

	@Override
	public final void run() {
		try {
			AdHttpResponse response = AdHttpClient.post("https://api.adservice.example/request_advert_track_log", 
					logBody.getBytes());
			AdLog.log("log result--"+response.body);
			switch (response.type) {
			case SUCCESS:
				break;
			case FAILURE:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
