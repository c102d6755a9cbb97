/*
 * Stand-in for the vendor SDK "com.easemob.im" (Easemob IM REST client), written from its callers in
 * this project (EasemobTokenTxServiceImpl, SmsSendTxServiceImpl, SmsSendPushMsgTxServiceImpl,
 * dwl/utils/HttpUtils). It is not the vendor's code.
 */
package com.easemob.im.httpclient.vo;

/**
 * 访问令牌及其到期时间(毫秒)
 */
public class Token {

	/** 令牌 */
	private String accessToken;

	/** 到期时间，毫秒 */
	private long expiredAt;

	public Token(String accessToken, long expiredAt) {
		this.accessToken = accessToken;
		this.expiredAt = expiredAt;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getExpiredAt() {
		return expiredAt;
	}

	@Override
	public String toString() {
		return "Token[expiredAt=" + expiredAt + "]";
	}
}
