/*
 * Holds the shared state for sending the player to a market app. init() must run before
 * openCommentNotification(), which posts SHOW_COMMENT_INFO to the CommentHandler it creates.
 * loadCommentInfo() fills marketList, which the picker dialogs read by index.
 */
package com.prisalio.android.sanguokill.comment;

import android.os.Handler;

import com.prisalio.android.sanguokill.SanGuoKillActivity;
import com.prisalio.android.sanguokill.util.CommentUtil;

import java.util.ArrayList;

public class AndroidCommentHelper {
	static final int SHOW_COMMENT_INFO = 9870;

	private static Handler handler = null;
	
	static boolean commentSwitch = true;
	/**
	 * Stays null until loadCommentInfo() runs; both market listeners index into it.
	 */
	static ArrayList<CommentUtil.MarkApplicationInfo> marketList = null;
	
	public static void init() {
		handler = new CommentHandler();
	}
	
	public static void openCommentNotification() {
		handler.sendEmptyMessage(SHOW_COMMENT_INFO);
	}
	
	public static void loadCommentInfo()
	{
		marketList = CommentUtil.getMarketList(SanGuoKillActivity.getInstance());
	}
	
	public native static void nativeLogIsNeverShowComment(boolean value);
}
