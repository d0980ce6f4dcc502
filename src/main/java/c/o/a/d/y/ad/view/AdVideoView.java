/*
 * Video ad: a VideoView under the close bar.
 */
package c.o.a.d.y.ad.view;

import android.content.Context;
import android.net.Uri;
import android.widget.VideoView;

import c.o.a.d.y.ad.model.AdInfo;

/**
 * 视频广告
 */
public final class AdVideoView extends AdContent {
	private final VideoView video;

	public AdVideoView(Context context) {
		super(context);
		video = new VideoView(context);
		addContent(video);
	}

	public void playVideo(AdInfo payload) {
		// start is called at once; VideoView prepares the stream asynchronously.
		video.setVideoURI(Uri.parse(payload.getRequestUrl()));
		video.start();
	}
}
