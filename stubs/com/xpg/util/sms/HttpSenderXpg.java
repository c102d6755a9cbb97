/*
 * Stand-in for the vendor SMS SDK "com.xpg.util.sms" (XPG channel), written from its caller
 * in this project (SmsSendPushMsgTxServiceImpl.pushDX). It is not the vendor's code.
 */
package com.xpg.util.sms;

import com.pelvomex.common.utils.OkHttp3Helper;
import com.pelvomex.splite.gateway.common.SpringPropertyResourceReader;

import java.util.HashMap;
import java.util.Map;

/**
 * XPG 短信通道：表单 {sn, pwd, mobile, content} 提交到 sms.url + "xpg"。
 * The gateway answers a number as text, which is returned (>= 0 sent, negative refused); no answer
 * or one that is not a number gives -1.
 */
public class HttpSenderXpg {

	public static long sendXPGSms(String sn, String pwd, String mobile, String content) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("sn", sn);
		form.put("pwd", pwd);
		form.put("mobile", mobile);
		form.put("content", content);
		String reply = OkHttp3Helper.getInstance().post(SpringPropertyResourceReader.getProperty("sms.url") + "xpg", form);
		try {
			return Long.parseLong(reply.trim());
		} catch (RuntimeException e) {
			return -1L;
		}
	}
}
