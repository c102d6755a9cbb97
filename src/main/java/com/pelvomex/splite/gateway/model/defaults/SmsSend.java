package com.pelvomex.splite.gateway.model.defaults;

import com.pelvomex.splite.gateway.model.BaseModel;

import java.util.Date;

/**
 * One row of xn_m_sms_send (and of its history table xn_m_sms_send_his). ver, status, type and
 * code are boxed Longs, so a null can be told apart from 0: a null type routes the row to the
 * push queue, and a null code is stored as 0.
 */
public class SmsSend extends BaseModel {

	/**
	 * 主键
	 */
	private String id;

	/**
	 * 消息模板编号
	 */
	private String msgTemplateId;

	/**
	 * 消息内容
	 */
	private String msgContent;

	/**
	 * 创建人
	 */
	private String creater;

	/**
	 * 创建时间
	 */
	private Date createTime;

	/**
	 * 修改人
	 */
	private String modifier;

	/**
	 * 修改时间
	 */
	private Date modifyTime;

	/**
	 * 处理次数, raised by one on every status update.
	 */
	private Long ver;

	/**
	 * 发送人
	 */
	private String sendUserId;

	/**
	 * 接收人, may hold a comma-separated list of user ids.
	 */
	private String receiveUserId;

	/**
	 * 接收手机号
	 */
	private String receiveMobile;

	/**
	 * 接收邮箱
	 */
	private String receiveEmail;

	/**
	 * 发送人名称
	 */
	private String sendUserName;

	/**
	 * 状态: 0 pending, Constant.DEFAULT_TRUE when sent.
	 */
	private Long status;

	/**
	 * 业务消息类型 (Constant.SnsBizMsgType); null for messages that go out by push method.
	 */
	private Long type;

	/**
	 * 备注, e.g. the full reply of the IM platform.
	 */
	private String comment;

	/**
	 * 消息编码
	 */
	private Long code;

	/**
	 * 推送方式 (DicConstant.SMS_PUSH_METHOD as text).
	 */
	private String pushMethod;

	private String appKey;

	/**
	 * 平台code
	 */
	private String agentCode;

	/**
	 * 业务id. Spelled with a capital ID, unlike UploadPlatform.busiId.
	 */
	private String busiID;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsgTemplateId() {
		return msgTemplateId;
	}

	public void setMsgTemplateId(String msgTemplateId) {
		this.msgTemplateId = msgTemplateId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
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

	public Long getVer() {
		return ver;
	}

	public void setVer(Long ver) {
		this.ver = ver;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(String receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public String getReceiveMobile() {
		return receiveMobile;
	}

	public void setReceiveMobile(String receiveMobile) {
		this.receiveMobile = receiveMobile;
	}

	public String getReceiveEmail() {
		return receiveEmail;
	}

	public void setReceiveEmail(String receiveEmail) {
		this.receiveEmail = receiveEmail;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Long getCode() {
		return code;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public String getPushMethod() {
		return pushMethod;
	}

	public void setPushMethod(String pushMethod) {
		this.pushMethod = pushMethod;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getBusiID() {
		return busiID;
	}

	public void setBusiID(String busiID) {
		this.busiID = busiID;
	}

}
