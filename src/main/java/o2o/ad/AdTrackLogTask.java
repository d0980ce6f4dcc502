package o2o.ad;

import c.o.a.d.y.ad.util.AdLog;
import c.o.a.d.y.ad.util.HttpClient2;
import c.o.a.d.y.ad.util.HttpResponse2;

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
			HttpResponse2 response = HttpClient2.post("https://api.adservice.example/request_advert_track_log", 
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
