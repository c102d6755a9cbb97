/*
 * Stand-in for the vendor SMS SDK "kl_tms.services.EdiWebService" (KL EDI web service), written from its caller
 * in this project (SmsSendPushMsgTxServiceImpl.pushDX). It is not the vendor's code.
 */
package kl_tms.services.EdiWebService;

import com.pelvomex.common.utils.OkHttp3Helper;
import com.pelvomex.splite.gateway.common.SpringPropertyResourceReader;

import java.util.HashMap;
import java.util.Map;

/**
 * KL EDI 短信服务，账号由服务端掌握：表单 {mobile, content} 提交到 sms.url + "kl"。
 * The gateway answers a number as text, which is returned (>= 0 sent, negative refused); no answer
 * or one that is not a number gives -1.
 */
public class KlyyUtils {

	public static long sendSMS(String mobile, String content) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("mobile", mobile);
		form.put("content", content);
		String reply = OkHttp3Helper.getInstance().post(SpringPropertyResourceReader.getProperty("sms.url") + "kl", form);
		try {
			return Long.parseLong(reply.trim());
		} catch (RuntimeException e) {
			return -1L;
		}
	}
}
