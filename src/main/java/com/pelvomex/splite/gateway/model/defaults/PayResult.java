package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

import java.util.Date;

/**
 * A bank notification received on the merchant socket, kept in xn_m_pay_result until it has
 * been passed on. The whole object is sent as JSON, so the property names are the payload's.
 */
public class PayResult extends BaseModel {

	/**
	 * 主键
	 */
	private String id;

	/**
	 * 支付单号
	 */
	private String payOrderId;

	/**
	 * bindcard, confirmfast or withdraw.
	 */
	private String operType;

	/**
	 * 第三方流水号
	 */
	private String thirdPlatOrderId;

	/**
	 * 安全编号
	 */
	private String secuNo;

	/**
	 * 报文体 as JSON text.
	 */
	private String extParam;

	/**
	 * 状态 (DicConstant.PAY_STATUS).
	 */
	private Long status;

	/**
	 * 处理状态: 0 not handled, -1 given up.
	 */
	private Integer dealStatus;

	private Date createTime;

	/**
	 * Attempts so far; compared with 4.
	 */
	private Long ver;

	private Date modifyTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public String getThirdPlatOrderId() {
		return thirdPlatOrderId;
	}

	public void setThirdPlatOrderId(String thirdPlatOrderId) {
		this.thirdPlatOrderId = thirdPlatOrderId;
	}

	public String getSecuNo() {
		return secuNo;
	}

	public void setSecuNo(String secuNo) {
		this.secuNo = secuNo;
	}

	public String getExtParam() {
		return extParam;
	}

	public void setExtParam(String extParam) {
		this.extParam = extParam;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Integer getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(Integer dealStatus) {
		this.dealStatus = dealStatus;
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

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

}
