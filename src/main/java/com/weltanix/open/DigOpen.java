package com.weltanix.open;

import com.weltanix.net.AsyncDigRunner;
import com.weltanix.net.HttpCallback;
import com.weltanix.net.Parameters;

/**
 * Base class for the Dig reporters, holding the method names and a helper that runs a request on a
 * new thread through AsyncDigRunner.
 */
abstract class DigOpen {

	/**
	 * Matches the exact "POST" string that HttpManager checks; any other method value is sent as
	 * GET.
	 */
	public static final String POST_METHOD = "POST";
	public static final String GET_METHOD = "GET";
	
	/**
	 * 消息类型
	 * 
	 */
	public enum MessageType {
		STATUS, // 状态消息
		FOLLOWER, // 新增粉丝
		CMT, // 评论
		DM, // 私信
		MENTION_STATUS, // 提到我的状态
		MENTION_CMT; // 提到我的评论
	}


	protected void executeAsync(String url, Parameters params, String method,
								HttpCallback callback) {
		AsyncDigRunner.runAsync(url, params, method, callback);
	}

}
