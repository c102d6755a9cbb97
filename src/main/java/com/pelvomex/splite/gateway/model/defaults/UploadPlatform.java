/*
 * Describes one business record waiting to be reported to an outside platform. It names the
 * platform by agentCode and uploadPlatformCode and the record by busiType and busiId. It holds the
 * ids and codes of its order chain (root order, order, dispatch batch, dispatch, voucher, settle)
 * and the report's status and result text. The usual audit columns sit alongside. The class stores
 * values only and does not check which of them are filled.
 */
package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

import java.util.Date;

/**
 * One row of xn_m_upload_platform: a business document (company, order, dispatch batch,
 * vehicle, driver or fund flow) to be reported to an outside platform.
 */
public class UploadPlatform extends BaseModel {

	private String id;

	/**
	 * 平台code, looked up lower-cased in the notify configuration.
	 */
	private String agentCode;

	/**
	 * A second platform code beside agentCode; the class does not relate the two.
	 */
	private String uploadPlatformCode;

	/**
	 * Ids and codes come in pairs, such as orderId with orderCode and dispatchBatchId with
	 * dispatchBatchCode. Nothing here keeps the two halves of a pair consistent.
	 */
	private String rootOrderId;

	private String orderId;

	private String dispatchBatchId;

	private String dispatchId;

	private String voucherId;

	private String settleId;

	private String orderCode;

	private String dispatchBatchCode;

	private String dispatchCode;

	private String voucherCode;

	private String settleCode;

	/**
	 * 0 not yet reported; the services set 1, 2 or -1.
	 */
	private Integer status;

	/**
	 * Free text kept beside status; its format is not fixed here.
	 */
	private String result;

	/**
	 * An Integer here, while PlatformSetting.isDelete is a Long. Values of the two types never
	 * match through equals: Integer.valueOf(1).equals(Long.valueOf(1)) is false.
	 */
	private Integer isDelete;

	private String creater;

	private Date createTime;

	private String modifier;

	private Date modifyTime;

	/**
	 * A boxed Integer that is null until set. Incrementing it unboxes the value and throws
	 * NullPointerException on null.
	 */
	private Integer ver;

	/**
	 * Id of the reported record, read together with busiType. SmsSend spells the same idea busiID.
	 */
	private String busiId;

	/**
	 * company, order, dispatchBatch, vehicle, driver or fundflow.
	 */
	private String busiType;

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

	public String getUploadPlatformCode() {
		return uploadPlatformCode;
	}

	public void setUploadPlatformCode(String uploadPlatformCode) {
		this.uploadPlatformCode = uploadPlatformCode;
	}

	public String getRootOrderId() {
		return rootOrderId;
	}

	public void setRootOrderId(String rootOrderId) {
		this.rootOrderId = rootOrderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getDispatchBatchId() {
		return dispatchBatchId;
	}

	public void setDispatchBatchId(String dispatchBatchId) {
		this.dispatchBatchId = dispatchBatchId;
	}

	public String getDispatchId() {
		return dispatchId;
	}

	public void setDispatchId(String dispatchId) {
		this.dispatchId = dispatchId;
	}

	public String getVoucherId() {
		return voucherId;
	}

	public void setVoucherId(String voucherId) {
		this.voucherId = voucherId;
	}

	public String getSettleId() {
		return settleId;
	}

	public void setSettleId(String settleId) {
		this.settleId = settleId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getDispatchBatchCode() {
		return dispatchBatchCode;
	}

	public void setDispatchBatchCode(String dispatchBatchCode) {
		this.dispatchBatchCode = dispatchBatchCode;
	}

	public String getDispatchCode() {
		return dispatchCode;
	}

	public void setDispatchCode(String dispatchCode) {
		this.dispatchCode = dispatchCode;
	}

	public String getVoucherCode() {
		return voucherCode;
	}

	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}

	public String getSettleCode() {
		return settleCode;
	}

	public void setSettleCode(String settleCode) {
		this.settleCode = settleCode;
	}

	/**
	 * Returns the boxed status. A null status is neither 0 nor any later state, and unboxing it to
	 * int throws.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public Integer getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	public Integer getVer() {
		return ver;
	}

	public void setVer(Integer ver) {
		this.ver = ver;
	}

	public String getBusiId() {
		return busiId;
	}

	public void setBusiId(String busiId) {
		this.busiId = busiId;
	}

	/**
	 * A plain string, so matching it with equals is case-sensitive. For example, "dispatchBatch"
	 * does not equal "dispatchbatch".
	 */
	public String getBusiType() {
		return busiType;
	}

	public void setBusiType(String busiType) {
		this.busiType = busiType;
	}

}
