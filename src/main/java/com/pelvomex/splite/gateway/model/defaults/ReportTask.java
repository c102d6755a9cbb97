package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

/**
 * A report task of xn_m_report_task. The whole task is sent as JSON to its api; data carries
 * the report's own parameters as stored in the data column.
 */
public class ReportTask extends BaseModel {

	private String id;

	/**
	 * Platform api the task is sent to.
	 */
	private String api;

	/**
	 * Report data (text, normally JSON).
	 */
	private String data;

	/**
	 * 0 pending, -1 given up.
	 */
	private Integer status;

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

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getVer() {
		return ver;
	}

	public void setVer(Integer ver) {
		this.ver = ver;
	}

}
