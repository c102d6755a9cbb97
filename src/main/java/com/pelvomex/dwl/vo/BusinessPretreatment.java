package com.pelvomex.dwl.vo;

import java.util.Date;

/**
 * A pending business record of xn_m_business_pretreatment: a company whose contract state must be
 * worked out. code says which check (DicConstant.BUSINESS_CODE), status whether it was done
 * (DicConstant.EXECUTE_STATUS).
 */
public class BusinessPretreatment {

	private String id;

	/**
	 * Company id.
	 */
	private String recordId;

	private Long code;

	private Date createTime;

	private Long ver;

	private Long status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public Long getCode() {
		return code;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Long getVer() {
		return ver;
	}

	public void setVer(Long ver) {
		this.ver = ver;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

}
