/*
 * Stand-in for the vendor SDK "com.easemob.im" (Easemob IM REST client), written from its callers in
 * this project (EasemobTokenTxServiceImpl, SmsSendTxServiceImpl, SmsSendPushMsgTxServiceImpl,
 * dwl/utils/HttpUtils). It is not the vendor's code.
 */
package com.easemob.im.comm;

import com.easemob.im.httpclient.vo.Token;

/**
 * Supplies the access token the SDK sends as "Authorization: Bearer".
 */
public interface EasemobCallBack {

	/**
	 * 获取有效的访问令牌
	 */
	public Token getEaseToken();
}
