/*
 * Common contract for the reply parsers: each takes the raw response text and returns a result
 * object, which for the handlers here is the reply's state string or "error".
 */
package com.weltanix.android.data;

public interface Parser {
	public Object parse(String data);
}
