package com.fennelin.ecom.mads;

/**
 * Receives the answer of an ad request, on the main thread.
 */
public interface AdResponseHandler {

	void processResponse(String response);

	void processError(String message, Throwable e);
}
