// Stand-in for the ChuKong (punchbox) ad SDK's error, with its error code.
package com.punchbox.exception;

public class PBException extends Exception
{
	private final int errorCode;

	public PBException(int errorCode, String message)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
