package com.pelvomex.splite.gateway.model;

/**
 * Reply of the Menggu platform. code 0000 means success; content is JSON text.
 */
public class BaseResp {

	private String code;

	private String content;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
