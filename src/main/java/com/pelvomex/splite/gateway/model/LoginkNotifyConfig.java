/*
 * Carries the four parts of one Logink account code as separate strings: sender code, recipient
 * code, password and resource ID. The class does no splitting or checking itself, so whoever
 * parses the code must call the setters in that part order.
 */
package com.pelvomex.splite.gateway.model;

/**
 * Account of one platform at a Logink exchange, built from a logink_account dictionary code
 * "senderCode,recipientCode,password,resourceID".
 */
public class LoginkNotifyConfig {

	private String senderCode;

	private String recipientCode;

	private String password;

	private String resourceID;

	public String getSenderCode() {
		return senderCode;
	}

	public void setSenderCode(String senderCode) {
		this.senderCode = senderCode;
	}

	public String getRecipientCode() {
		return recipientCode;
	}

	public void setRecipientCode(String recipientCode) {
		this.recipientCode = recipientCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getResourceID() {
		return resourceID;
	}

	public void setResourceID(String resourceID) {
		this.resourceID = resourceID;
	}

}
