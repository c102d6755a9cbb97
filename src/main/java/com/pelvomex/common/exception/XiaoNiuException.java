package com.pelvomex.common.exception;

/**
 * Business error with a code of its own next to the message.
 */
public class XiaoNiuException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String code;

	public XiaoNiuException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return getClass().getName() + ": [" + code + "] " + getMessage();
	}
}
