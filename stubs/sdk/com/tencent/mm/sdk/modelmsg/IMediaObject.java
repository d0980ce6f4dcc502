// Stand-in for the WeChat SDK's message content type (text or web page here).
package com.tencent.mm.sdk.modelmsg;

public interface IMediaObject
{
}
