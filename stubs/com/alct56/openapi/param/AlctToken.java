/*
 * Stand-in for the vendor SDK "com.alct56.openapi" (ALCT open platform client), written from its
 * callers in this project (UploadAlctTxServiceImpl, UploadAlctParamRowMapper). It is not the vendor's code.
 */
package com.alct56.openapi.param;

/**
 * 平台签发的访问令牌
 */
public class AlctToken {

	/** 令牌 */
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
