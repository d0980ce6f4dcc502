/*
 * Activity and Push extend Robolectric's activity and receiver shadows, so those shadows still
 * cover the other methods; the two getters give fixed values and every other method only records
 * its name and arguments.
 */
package stubs.natives;

import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The game's native side of the smaller classes: version and channel, the launch value, the comment
 * prompt, WeChat, push and JPush results. Each is a shadow of its own class.
 */
public class ShadowGameNatives {

	@Implements(com.prisalio.android.sanguokill.util.AndroidSanGuoKillUtil.class)
	public static class Util {
		@Implementation
		public static int nativeGetVersionCode() {
			return 100;
		}

		@Implementation
		public static int nativeGetChannelID() {
			return 1;
		}
	}

	@Implements(com.prisalio.android.sanguokill.SanGuoKillActivity.class)
	public static class Activity extends org.robolectric.shadows.ShadowActivity {
		@Implementation
		public static void nativeSetAppLanchValue(String key, String value) {
			NativeCalls.record("nativeSetAppLanchValue", key, value);
		}
	}

	@Implements(com.prisalio.android.sanguokill.comment.AndroidCommentHelper.class)
	public static class Comment {
		@Implementation
		public static void nativeLogIsNeverShowComment(boolean value) {
			NativeCalls.record("nativeLogIsNeverShowComment", value);
		}
	}

	@Implements(com.game.dy.support.sns.DYWeixinHandle.class)
	public static class Weixin {
		@Implementation
		public static void onResponse(int code, String msg) {
			NativeCalls.record("onResponse", code, msg);
		}
	}

	@Implements(com.game.dy.support.push.MiPushMessageReceiver.class)
	public static class Push extends org.robolectric.shadows.ShadowBroadcastReceiver {
		@Implementation
		public static void onRegistSuccess(String aliasName) {
			NativeCalls.record("onRegistSuccess", aliasName);
		}
	}

	@Implements(com.game.dy.support.push.JPushCallbackHelper.class)
	public static class JPush {
		@Implementation
		public static void setAliasAndTagsCallback(long sequence, int code, String alias, Set<String> tags,
				long userData) {
			NativeCalls.record("setAliasAndTagsCallback", sequence, code, alias, tags, userData);
		}
	}
}
