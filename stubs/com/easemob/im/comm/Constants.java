/*
 * Stand-in for the vendor SDK "com.easemob.im" (Easemob IM REST client), written from its callers in
 * this project (EasemobTokenTxServiceImpl, SmsSendTxServiceImpl, SmsSendPushMsgTxServiceImpl,
 * dwl/utils/HttpUtils). It is not the vendor's code.
 */
package com.easemob.im.comm;

import com.pelvomex.splite.gateway.common.SpringPropertyResourceReader;

/**
 * 环信应用配置，取自设置 easemob.appkey、easemob.client.id、easemob.client.secret。
 */
public class Constants {

	/** 应用标识 "org#app" */
	public static String APPKEY = SpringPropertyResourceReader.getProperty("easemob.appkey");

	/** 客户端ID */
	public static String APP_CLIENT_ID = SpringPropertyResourceReader.getProperty("easemob.client.id");

	/** 客户端密钥 */
	public static String APP_CLIENT_SECRET = SpringPropertyResourceReader.getProperty("easemob.client.secret");

	/** REST 服务根地址的设置名 */
	public static final String BASE_URL_KEY = "easemob.url";
}
