package com.pelvomex.common.utils;

import com.pelvomex.splite.gateway.common.SpringPropertyResourceReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Default SMS channel: the gateway at setting sms.url + "mdsmssend".
 */
public class SendSMSUtils {

	private static final Log logger = LogFactory.getLog(SendSMSUtils.class);

	/**
	 * Sends content to mobile with the account sn/pwd. ext is the extension number and rrid the
	 * caller's own message id (both may be empty). The gateway answers a number as text:
	 * zero or more is the id of the accepted message, negative is an error code.
	 * No reply raises an IOException, a reply that is not a number a NumberFormatException.
	 */
	public static Long mdsmssend(String mobile, String content, String ext, String sn, String pwd, String rrid) throws Exception {
		String url = SpringPropertyResourceReader.getProperty("sms.url") + "mdsmssend";
		Map<String, String> form = new HashMap<String, String>();
		form.put("sn", sn);
		form.put("pwd", pwd);
		form.put("mobile", mobile);
		form.put("content", content);
		form.put("ext", ext);
		form.put("rrid", rrid);
		String reply = OkHttp3Helper.getInstance().post(url, form);
		logger.info("mdsmssend " + mobile + " -> " + reply);
		if (reply == null) {
			throw new IOException("no reply from " + url);
		}
		return Long.valueOf(reply.trim());
	}
}
