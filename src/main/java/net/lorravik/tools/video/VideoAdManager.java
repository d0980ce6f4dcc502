/*
 * Keeps one video ad fetched from the server and plays it full screen in a dialog that the back
 * key cannot close. If nothing is loaded, playVideo reports failure and starts a fresh load for a
 * later call. Otherwise playback ends in one of two ways: completion, which reports the event and
 * refreshes the points balance through PointsManager once the server replies, or an error. The
 * fetched video is not cleared after playing, so the next call plays it again unless loadVideo has
 * replaced it.
 */
package net.lorravik.tools.video;

import org.json.JSONObject;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import net.lorravik.tools.AdClient;
import net.lorravik.tools.os.PointsManager;

/**
 * 视频广告：预先取得服务器上的视频，全屏播放，播完报告服务器并刷新积分
 */
public class VideoAdManager {

	private static VideoAdManager instance;

	private JSONObject video;

	private Dialog dialog;

	public static synchronized VideoAdManager getInstance(Context context) {
		AdClient.getInstance(context);
		if (instance == null) {
			instance = new VideoAdManager();
		}
		return instance;
	}

	/** 预先取得一条视频广告 */
	public void loadVideo() {
		AdClient.get("/video", "", new AdClient.Reply() {
			@Override
			public void onReply(JSONObject json) {
				if (json != null && json.has("video")) {
					video = json;
				}
			}
		});
	}

	/** 播放视频广告 */
	public void playVideo(final Context context, final VideoListener listener) {
		if (video == null) {
			listener.onVideoPlayFail();
			loadVideo();
			return;
		}
		final String id = video.optString("id");
		VideoView view = new VideoView(context);
		view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				dialog.dismiss();
				// 服务器记下奖励之后再刷新余额
				AdClient.get("/report", "event=video_complete&id=" + id, new AdClient.Reply() {
					@Override
					public void onReply(JSONObject json) {
						PointsManager.getInstance(context).refresh();
					}
				});
				// The listener is called right after the report is sent. The balance refresh comes
				// later, when the reply arrives, whatever that reply contains.
				listener.onVideoPlayComplete();
			}
		});
		view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				dialog.dismiss();
				listener.onVideoPlayFail();
				// Returning true tells MediaPlayer the error is handled, so the completion
				// listener is not called as well.
				return true;
			}
		});
		view.setVideoPath(video.optString("video"));
		dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
		view.start();
	}

	/** Activity onDestroy：停止播放 */
	public void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
