/*
 * Carries one multi-step process: its id, name and type, a text status, the failed step's message,
 * and the caller's user id, token, private key and app key. It also names a main api, an attribute
 * and the index of a step. It holds data only and runs nothing.
 */
package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

import java.util.Date;

/**
 * A process read from xn_m_process_list: a chain of steps called in order with the caller's
 * credentials. status is text: 0 pending, 1 done, 999 failed.
 */
public class Process extends BaseModel {

	private String id;

	private String processName;

	private String processType;

	/**
	 * Text, not a number, so the states must be compared as the strings "0", "1" and "999". For
	 * example, the Integer 1 never equals the String "1".
	 */
	private String status;

	/**
	 * Error message of the failed step.
	 */
	private String message;

	private Date createTime;

	private String userID;

	private String token;

	/**
	 * Kept as plain text next to token and appKey, and getPrivateKey returns it as stored.
	 */
	private String privateKey;

	private String appKey;

	/**
	 * api completed with a value taken from the reply of step mainIndex.
	 */
	private String mainAPI;

	/**
	 * Read together with mainAPI and mainIndex.
	 */
	private String mainAttr;

	/**
	 * A primitive int, so it is 0 when never set and can never be null. An unset value therefore
	 * reads the same as step index 0.
	 */
	private int mainIndex;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getMainAPI() {
		return mainAPI;
	}

	public void setMainAPI(String mainAPI) {
		this.mainAPI = mainAPI;
	}

	public String getMainAttr() {
		return mainAttr;
	}

	public void setMainAttr(String mainAttr) {
		this.mainAttr = mainAttr;
	}

	public int getMainIndex() {
		return mainIndex;
	}

	public void setMainIndex(int mainIndex) {
		this.mainIndex = mainIndex;
	}

}
