/*
 * Holds a client id and secret as a plain bean; both stay null until their setters are called
 * before a token request.
 */
package com.pelvomex.param.im;

/**
 * Client credentials for requesting an IM access token.
 */
public class EasemobTokenIn {

	private String clientId;
	private String clientSecret;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}
}
