/*
 * Stand-in for the vendor SDK "com.alct56.openapi" (ALCT open platform client), written from its
 * callers in this project (UploadAlctTxServiceImpl, UploadAlctParamRowMapper). It is not the vendor's code.
 */
package com.alct56.openapi.param;

/**
 * 平台应答：code "200" 为成功。
 */
public class BaseBean {

	/** 应答码 */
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
