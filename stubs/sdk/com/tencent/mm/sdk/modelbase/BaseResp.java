// Stand-in for the WeChat SDK's reply: error code (0 = done), error text and the request's transaction.
package com.tencent.mm.sdk.modelbase;

public class BaseResp
{
	public int errCode;
	public String errStr;
	public String transaction;
}
