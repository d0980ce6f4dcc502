/*
 * Forwards JPush alias and tag requests and reports each result to native code through
 * setAliasAndTagsCallback, together with a caller-supplied sequence number and userData value.
 * Each setter stores those two values in instance fields before starting the JPush call. The
 * anonymous callback reads the fields when the result arrives.
 */
package com.game.dy.support.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class JPushCallbackHelper 
{
	/**
	 * Both fields are read when the callback fires, not captured per call. A later call on the
	 * same instance, made before an earlier result arrives, changes what that earlier result
	 * reports.
	 */
	long userData;
	long sequence;
	JPushCallbackHelper()
	{
		
	}
	
	public void setAliasAndTags(long sequence, Context context, String alias, Set<String> tags, long userData)
	{
		this.userData = userData;
		this.sequence = sequence;
		TagAliasCallback tagAliasCallback = new TagAliasCallback(){

			@Override
			public void gotResult(int code, String resultAlias, Set<String> resultTags) 
			{
				setAliasAndTagsCallback(JPushCallbackHelper.this.sequence, code, resultAlias, resultTags, JPushCallbackHelper.this.userData);
			}
    	};
    	JPushInterface.setAliasAndTags(context, alias, tags, tagAliasCallback);
	}
	
	
	
	public void setAlias(long sequence, Context context, String alias, long userData)
	{
		this.userData = userData;
		this.sequence = sequence;
		TagAliasCallback tagAliasCallback = new TagAliasCallback(){

			@Override
			public void gotResult(int code, String resultAlias, Set<String> resultTags) 
			{
				setAliasAndTagsCallback(JPushCallbackHelper.this.sequence, code, resultAlias, resultTags, JPushCallbackHelper.this.userData);
			}
    	};
    	JPushInterface.setAlias(context, alias, tagAliasCallback);
	}
	
	
	public void setTags(long sequence, Context context, Set<String> tags, long userData)
	{
		this.userData = userData;
		this.sequence = sequence;
		TagAliasCallback tagAliasCallback = new TagAliasCallback(){

			@Override
			public void gotResult(int code, String resultAlias, Set<String> resultTags) 
			{
				setAliasAndTagsCallback(JPushCallbackHelper.this.sequence, code, resultAlias, resultTags, JPushCallbackHelper.this.userData);
			}
    	};
    	JPushInterface.setTags(context, tags, tagAliasCallback);
	}
	
	
	/**
	 * Implemented in native code; it receives the JPush result code and the alias and tags JPush
	 * returned.
	 */
	public static native void setAliasAndTagsCallback(long sequence, int code, String alias, Set<String> tags, long userData);
}
