package com.pelvomex.rest.internal;

/**
 * Request sent to the internal platform "niu" as JSON. data carries the payload (usually JSON
 * text); appKey, privateKey and token identify a process when a process step is called.
 */
public class InternalRequest {

	private String data;
	private String appKey;
	private String privateKey;
	private String token;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
