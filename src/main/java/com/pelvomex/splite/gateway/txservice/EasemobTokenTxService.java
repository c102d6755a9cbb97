/*
 * Service that supplies an EasemobToken and sends a message to a list of recipients, returning an
 * ObjectNode; it also takes EasemobCallBack callbacks.
 */
package com.pelvomex.splite.gateway.txservice;

import com.easemob.im.comm.EasemobCallBack;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pelvomex.splite.gateway.model.EasemobToken;

import java.util.List;

public interface EasemobTokenTxService extends EasemobCallBack{
	/**
	 * 获取token
	 */
	public EasemobToken getEasemobToken();
	
	/**
	 * 发送消息
	 */
	public ObjectNode sendMessages(Long msgType, String msgFrom, List<String> msgTo, String txtMsg,
                                   ObjectNode ext);
}
