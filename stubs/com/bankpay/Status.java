/*
 * Stand-in for the vendor SDK "com.bankpay" (bank notification messages), written from its callers
 * in this project (socket/MgrProcess.java). It is not the vendor's code.
 */
package com.bankpay;

/**
 * 应答状态
 */
public class Status {

	/** 应答码，000000为成功 */
	private String code;

	/** 应答信息 */
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
