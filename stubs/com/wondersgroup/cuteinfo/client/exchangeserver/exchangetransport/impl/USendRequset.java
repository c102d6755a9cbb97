/*
 * Stand-in for the vendor SDK "com.wondersgroup.cuteinfo.client" (Logink exchange client), written
 * from its callers in this project (LoginkNotifyTxServiceImpl, UploadPlatformTxServiceImpl). It is not
 * the vendor's code.
 */
package com.wondersgroup.cuteinfo.client.exchangeserver.exchangetransport.impl;

/**
 * 交换请求：接收方、交换类型(actionType)和报文
 */
public class USendRequset {

	/** 接收方 */
	private String[] toaddress;

	/** 交换类型，如 LOGINK_CN_FREIGHTBROKER_WAYBILL */
	private String actionType;

	/** 报文 */
	private String xml;

	public String[] getToaddress() {
		return toaddress;
	}

	public void setToaddress(String[] toaddress) {
		this.toaddress = toaddress;
	}

	public String getActionType() {
		return actionType;
	}

	public String getXml() {
		return xml;
	}

	/**
	 * 设置交换类型和XML报文
	 */
	public void setSendRequestTypeXML(String actionType, String xml) {
		this.actionType = actionType;
		this.xml = xml;
	}
}
