package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

/**
 * An order state to be synchronised with the Jiangsu platform. type 0 comes from the order
 * status history (id is that row's id), type 1 from a settled receivable (keyed by orderId).
 */
public class OrderSycnExt extends BaseModel {

	private String id;

	private String orderId;

	private String agentCode;

	private String type;

	/**
	 * 1 synchronised, 0 not.
	 */
	private Long isSycn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getIsSycn() {
		return isSycn;
	}

	public void setIsSycn(Long isSycn) {
		this.isSycn = isSycn;
	}

}
