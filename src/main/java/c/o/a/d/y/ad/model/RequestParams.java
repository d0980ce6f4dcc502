/*
 * Request-specific fields, added to the shared device, source and time parameters.
 */
package c.o.a.d.y.ad.model;

/**
 * 广告请求 (request_advert)
 */
public final class RequestParams extends AdParams {

	public void setRequestType(int requestType) {
		put("request_type", requestType);
	}

	public void setScreenSize(String screenSize) {
		put("screen_size", screenSize);
	}
}
