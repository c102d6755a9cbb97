package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

/**
 * An XML notice to a Logink platform (xn_m_logink_notify).
 */
public class LoginkNotify extends BaseModel {

	private String id;

	/**
	 * 平台code, looked up lower-cased in the notify configuration.
	 */
	private String agentCode;

	private String notifyXml;

	/**
	 * 1 = freight charges.
	 */
	private String type;

	/**
	 * 0 pending, 2 accepted, -1 rejected or given up.
	 */
	private Integer status;

	/**
	 * Platform reply. The name keeps the column's spelling (reponse_data).
	 */
	private String reponseData;

	/**
	 * Attempts so far.
	 */
	private Integer ver;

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

	public String getNotifyXml() {
		return notifyXml;
	}

	public void setNotifyXml(String notifyXml) {
		this.notifyXml = notifyXml;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getReponseData() {
		return reponseData;
	}

	public void setReponseData(String reponseData) {
		this.reponseData = reponseData;
	}

	public Integer getVer() {
		return ver;
	}

	public void setVer(Integer ver) {
		this.ver = ver;
	}

}
