/*
 * Stand-in for the vendor SDK "com.alct56.openapi" (ALCT open platform client), written from its
 * callers in this project (UploadAlctTxServiceImpl, UploadAlctParamRowMapper). It is not the vendor's code.
 */
package com.alct56.openapi.param;

/**
 * 安联平台接入参数：企业编码、企业标识、企业密钥和平台地址。
 */
public class UploadAlctParamBean {

	/** 企业编码 */
	private String enterpriseCode;

	/** 企业标识 */
	private String enterpriseIdentity;

	/** 企业密钥 */
	private String enterpriseKey;

	/** 平台地址 */
	private String apiUrl;

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public String getEnterpriseIdentity() {
		return enterpriseIdentity;
	}

	public void setEnterpriseIdentity(String enterpriseIdentity) {
		this.enterpriseIdentity = enterpriseIdentity;
	}

	public String getEnterpriseKey() {
		return enterpriseKey;
	}

	public void setEnterpriseKey(String enterpriseKey) {
		this.enterpriseKey = enterpriseKey;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}
}
