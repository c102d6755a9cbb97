/*
 * Stand-in for the vendor SDK "com.wondersgroup.cuteinfo.client" (Logink exchange client), written
 * from its callers in this project (LoginkNotifyTxServiceImpl, UploadPlatformTxServiceImpl). It is not
 * the vendor's code.
 */
package com.wondersgroup.cuteinfo.client.exchangeserver.exchangetransport.impl;

/**
 * 交换结果
 */
public class USendResponse {

	/** 是否发送成功 */
	private boolean sendResult;

	/** 平台返回信息 */
	private String message;

	public boolean isSendResult() {
		return sendResult;
	}

	public void setSendResult(boolean sendResult) {
		this.sendResult = sendResult;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
