package com.pelvomex.splite.gateway.model;

/**
 * Login content of the Menggu platform, carried as JSON text in BaseResp.content.
 */
public class Content {

	private String userId;

	private String accessToken;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

}
