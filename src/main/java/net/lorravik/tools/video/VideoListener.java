package net.lorravik.tools.video;

/**
 * 视频广告播放结果的监听
 */
public interface VideoListener {

	/** 视频播放完成，服务器已记下奖励 */
	void onVideoPlayComplete();

	/** 没有可播放的视频或播放出错 */
	void onVideoPlayFail();
}
