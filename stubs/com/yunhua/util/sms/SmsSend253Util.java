/*
 * Stand-in for the vendor SMS SDK "com.yunhua.util.sms" (253 channel), written from its caller
 * in this project (SmsSendPushMsgTxServiceImpl.pushDX). It is not the vendor's code.
 */
package com.yunhua.util.sms;

import com.pelvomex.common.utils.OkHttp3Helper;
import com.pelvomex.splite.gateway.common.SpringPropertyResourceReader;

import java.util.HashMap;
import java.util.Map;

/**
 * 253 短信通道：表单 {account, password, msg, phone} 提交到 sms.url + "253"。
 * The gateway answers a number as text, which is returned (>= 0 sent, negative refused); no answer
 * or one that is not a number gives -1.
 */
public class SmsSend253Util {

	public static long smsSend253(String sn, String pwd, String content, String mobile) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("account", sn);
		form.put("password", pwd);
		form.put("msg", content);
		form.put("phone", mobile);
		String reply = OkHttp3Helper.getInstance().post(SpringPropertyResourceReader.getProperty("sms.url") + "253", form);
		try {
			return Long.parseLong(reply.trim());
		} catch (RuntimeException e) {
			return -1L;
		}
	}
}
