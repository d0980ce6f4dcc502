// Stand-in for the WeChat SDK's web page content.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements IMediaObject
{
	public String webpageUrl;

	public WXWebpageObject(String webpageUrl)
	{
		this.webpageUrl = webpageUrl;
	}
}
