/*
 * Holds one upload request row and the platform's reply as a mutable bean. Every getter returns
 * its field as set, and every setter stores its argument with no check or conversion. Numeric
 * fields are boxed Integers, so an unset status, isDelete or ver is null rather than 0.
 */
package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

import java.util.Date;

/**
 * One row of xn_m_upload_platform_details: one request of an upload, with the platform's reply.
 */
public class UploadPlatformDetails extends BaseModel {

	private String id;

	/**
	 * id of the owning xn_m_upload_platform row.
	 */
	private String uploadPlatformId;

	/**
	 * 请求报文. The name keeps the column's spelling (requset_data).
	 */
	private String requsetData;

	/**
	 * 响应报文
	 */
	private String responseData;

	/**
	 * 01, 02, 03 or 98.
	 */
	private String type;

	/**
	 * Boxed, so a row read without a status leaves null here, and unboxing it in a comparison such
	 * as status == 1 throws NullPointerException.
	 */
	private Integer status;

	private String result;

	private Integer isDelete;

	private String creater;

	/**
	 * getCreateTime and getModifyTime hand out the stored Date instance itself, so calling setTime
	 * on the returned value changes this object too.
	 */
	private Date createTime;

	private String modifier;

	private Date modifyTime;

	/**
	 * Attempts so far; the services stop retrying at their own limit.
	 */
	private Integer ver;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUploadPlatformId() {
		return uploadPlatformId;
	}

	public void setUploadPlatformId(String uploadPlatformId) {
		this.uploadPlatformId = uploadPlatformId;
	}

	public String getRequsetData() {
		return requsetData;
	}

	public void setRequsetData(String requsetData) {
		this.requsetData = requsetData;
	}

	public String getResponseData() {
		return responseData;
	}

	public void setResponseData(String responseData) {
		this.responseData = responseData;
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

	/**
	 * Null until set, so a retry count built as getVer() + 1 throws while ver is still null.
	 */
	public Integer getVer() {
		return ver;
	}

	public void setVer(Integer ver) {
		this.ver = ver;
	}

}
