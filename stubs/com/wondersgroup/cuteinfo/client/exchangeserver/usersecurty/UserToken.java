/*
 * Stand-in for the vendor SDK "com.wondersgroup.cuteinfo.client" (Logink exchange client), written
 * from its callers in this project (LoginkNotifyTxServiceImpl, UploadPlatformTxServiceImpl). It is not
 * the vendor's code.
 */
package com.wondersgroup.cuteinfo.client.exchangeserver.usersecurty;

/**
 * 登录凭证：用户名与令牌
 */
public class UserToken {

	/** 用户名 */
	private String username;

	/** 令牌 */
	private String tokenID;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTokenID() {
		return tokenID;
	}

	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}
}
