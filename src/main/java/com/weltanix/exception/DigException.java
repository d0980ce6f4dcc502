/*
 * Checked exception that carries an integer error code, set at construction, alongside its detail
 * message.
 */
package com.weltanix.exception;

/**
 * 自定义的异常
 * 
 */
public class DigException extends Exception {

	private static final long serialVersionUID = 1L;
	private final int code;

	public DigException(String detailMessage, int code) {
		super(detailMessage);
		this.code = code;
	}

	/** 自定义异常错误码 */
	public int getCode() {
		return code;
	}

}
