package com.pelvomex.common.utils;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Order push to the Jiangsu platform.
 */
public class JscfpHttpUtil {

	private static final Log logger = LogFactory.getLog(JscfpHttpUtil.class);

	/**
	 * POSTs the form {orderId, agentCode} to url and returns the JSON reply as a map of texts
	 * (the platform answers "code", "0" for success, and "desc").
	 * No reply at all raises an IOException; a reply that is not a JSON object fails to parse.
	 */
	public static Map<String, String> httpRequest(String url, String orderId, String agentCode) throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		form.put("orderId", orderId);
		form.put("agentCode", agentCode);
		String reply = OkHttp3Helper.getInstance().post(url, form);
		logger.info("jiangsu " + url + " orderId " + orderId + " -> " + reply);
		if (reply == null) {
			throw new IOException("no reply from " + url);
		}
		return JsonUtil.json2Object(reply, new TypeReference<Map<String, String>>() {});
	}
}
