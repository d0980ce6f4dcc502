// Stand-in for the WeChat SDK's request base: the transaction id a reply carries back.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq
{
	public String transaction;
}
