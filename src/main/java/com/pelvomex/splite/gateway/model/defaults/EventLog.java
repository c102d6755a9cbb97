package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

/**
 * An event written to xn_m_event_log or xn_m_event_error_log. id, creator, times and ver are
 * filled in by the insert itself, so only the event's own values are kept here.
 */
public class EventLog extends BaseModel {

	/**
	 * 事件编码, e.g. ENT000510.
	 */
	private String code;

	/**
	 * 事件类型 (DicConstant.EVENT_TYPE).
	 */
	private Long type;

	/**
	 * 触发方式 (DicConstant.EVENT_TRIGGER_TYPE).
	 */
	private Long triggerType;

	/**
	 * 事件描述
	 */
	private String desp;

	/**
	 * 单据id
	 */
	private String documentId;

	/**
	 * 单据类型 (DicConstant.DOCUMENT_TYPE).
	 */
	private Long documentType;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public Long getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(Long triggerType) {
		this.triggerType = triggerType;
	}

	public String getDesp() {
		return desp;
	}

	public void setDesp(String desp) {
		this.desp = desp;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public Long getDocumentType() {
		return documentType;
	}

	public void setDocumentType(Long documentType) {
		this.documentType = documentType;
	}

}
