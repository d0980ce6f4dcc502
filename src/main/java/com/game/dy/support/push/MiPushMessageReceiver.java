/*
 * Handles Xiaomi push command results and passes the registration id from a successful register
 * command to native code.
 */
package com.game.dy.support.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver 
{

	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) 
	{
		
	}
	
	
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) 
	{
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		if ("register".equals(command)) 
		{
			// A result code of 0 means success. A missing or empty first argument is not passed
			// on.
			if (message.getResultCode() == 0L) 
			{
				String cmdArg1 = getArgument(arguments, 0);
				if(null != cmdArg1 && cmdArg1.length() > 0)
				{
					// Any Throwable from the native call, including a missing native
					// implementation, is printed and swallowed, so the receiver itself does not
					// fail.
					try 
					{
						onRegistSuccess(cmdArg1);
					} 
					catch (Throwable e) 
					{
						e.printStackTrace();
						
					} 
				}
			} 
		}
	}
	
	private String getArgument(List<String> arguments, int index) 
	{
		if (arguments == null || arguments.size() <= 0) 
		{
			return null;
		} 
		else 
		{
			return arguments.get(index);
		}
	} 
	
	
	
	public static native void onRegistSuccess(String aliasName); 
}
