/*
 * Holds one platform's SMS account, password and signature, its app name and download link, a
 * call-centre number, a delete flag and the SMS channel, keyed by agentCode. The class applies
 * neither isDelete nor channelCode itself, so callers must act on both.
 */
package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

/**
 * SMS and app settings of one platform (xn_m_platform_setting).
 */
public class PlatformSetting extends BaseModel {

	private String id;

	private String agentCode;

	/**
	 * 短信账号
	 */
	private String smsSn;

	/**
	 * 短信密码
	 */
	private String smsPassword;

	/**
	 * 短信签名
	 */
	private String smsSign;

	private String appDownloadUrl;

	private String appName;

	private String callCenter;

	/**
	 * Compared with DicConstant.IS_DELETE.YES.
	 */
	private Long isDelete;

	/**
	 * 短信通道 1..4; null means the default sender.
	 */
	private Integer channelCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getSmsSn() {
		return smsSn;
	}

	public void setSmsSn(String smsSn) {
		this.smsSn = smsSn;
	}

	public String getSmsPassword() {
		return smsPassword;
	}

	public void setSmsPassword(String smsPassword) {
		this.smsPassword = smsPassword;
	}

	public String getSmsSign() {
		return smsSign;
	}

	public void setSmsSign(String smsSign) {
		this.smsSign = smsSign;
	}

	public String getAppDownloadUrl() {
		return appDownloadUrl;
	}

	public void setAppDownloadUrl(String appDownloadUrl) {
		this.appDownloadUrl = appDownloadUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getCallCenter() {
		return callCenter;
	}

	public void setCallCenter(String callCenter) {
		this.callCenter = callCenter;
	}

	/**
	 * A boxed Long. Compared with == against another Long it tests identity, not value, so equals
	 * is needed for a value comparison.
	 */
	public Long getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Long isDelete) {
		this.isDelete = isDelete;
	}

	/**
	 * May return null, meaning the default sender. Unboxing that null into an int throws
	 * NullPointerException, so callers must check for null first.
	 */
	public Integer getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(Integer channelCode) {
		this.channelCode = channelCode;
	}

}
