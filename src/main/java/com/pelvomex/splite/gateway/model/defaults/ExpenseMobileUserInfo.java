/*
 * Carries one overdue-fee notice as a query returns it: the sender, the receiver as user id and
 * mobile, the text, template and push method, and the receiver's platform code. It has only
 * getters and setters and checks nothing. Every field is a reference type, so any column the query
 * leaves out stays null.
 */
package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

/**
 * Overdue-fee notice read from xn_m_overdue_info with the receiver's platform code. The property
 * names follow the column aliases of the query (…ID with capital letters).
 */
public class ExpenseMobileUserInfo extends BaseModel {

	private String id;

	/**
	 * Held as text, while code is a Long; nothing here converts one into the other.
	 */
	private String pushMethod;

	/**
	 * 消息编码, copied to SmsSend.code.
	 */
	private Long code;

	private String sendUserID;

	private String sendUserName;

	private String content;

	/**
	 * Keeps the alias spelling with a capital ID, like sendUserID and receiveUserID, so the getter
	 * and setter names must change together with that alias.
	 */
	private String messageTemplateID;

	/**
	 * A single mobile number as text; its format is not checked here.
	 */
	private String mobile;

	private String receiveUserID;

	/**
	 * 平台code; null when the receiver has no platform.
	 */
	private String agentCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPushMethod() {
		return pushMethod;
	}

	public void setPushMethod(String pushMethod) {
		this.pushMethod = pushMethod;
	}

	public Long getCode() {
		return code;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public String getSendUserID() {
		return sendUserID;
	}

	public void setSendUserID(String sendUserID) {
		this.sendUserID = sendUserID;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMessageTemplateID() {
		return messageTemplateID;
	}

	public void setMessageTemplateID(String messageTemplateID) {
		this.messageTemplateID = messageTemplateID;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getReceiveUserID() {
		return receiveUserID;
	}

	public void setReceiveUserID(String receiveUserID) {
		this.receiveUserID = receiveUserID;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

}
