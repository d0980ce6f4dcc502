package com.fennelin.ecom.mads;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra parameters that a caller adds to an ad request.
 */
public class AdRequest {

	private final Map<String, String> requestMap = new HashMap<String, String>();

	public Map<String, String> getRequestMap() {
		return requestMap;
	}
}
