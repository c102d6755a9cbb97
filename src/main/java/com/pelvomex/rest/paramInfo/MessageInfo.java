package com.pelvomex.rest.paramInfo;

/**
 * Body of an IM text message: its JSON form is the message text the app receives. bizType is the
 * business message type, code the message code of the row, title an optional heading, content the
 * text shown and params JSON text with the ids the app opens.
 */
public class MessageInfo {

	private Long bizType;
	private Long code;
	private String title;
	private String content;
	private String params;

	public MessageInfo(Long bizType, Long code, String title) {
		this.bizType = bizType;
		this.code = code;
		this.title = title;
	}

	public Long getBizType() {
		return bizType;
	}

	public Long getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
