/*
 * Holds one Easemob access token together with the client id, secret and app uuid it was issued
 * for, and its expiry and creation times. The class only stores values and has no logic, so every
 * field stays null until its setter is called.
 */
package com.pelvomex.splite.gateway.model;

import java.util.Date;

/**
 * Access token of the Easemob IM platform for one client id and secret (xn_r_easemob_token).
 */
public class EasemobToken {

	private String clientId;

	private String clientSecret;

	private String appUuid;

	/**
	 * Nothing here ties the token to expiresDate, so a reader must compare expiresDate with the
	 * current time itself before using it.
	 */
	private String accessToken;

	/**
	 * Time the token runs out.
	 */
	private Date expiresDate;

	private Date createTime;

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

	public String getAppUuid() {
		return appUuid;
	}

	public void setAppUuid(String appUuid) {
		this.appUuid = appUuid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public Date getExpiresDate() {
		return expiresDate;
	}

	public void setExpiresDate(Date expiresDate) {
		this.expiresDate = expiresDate;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
