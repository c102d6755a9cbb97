package com.pelvomex.common.utils;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * XML posts to the platforms.
 */
public class HttpConnectUtil {

	private static final Log logger = LogFactory.getLog(HttpConnectUtil.class);

	/**
	 * POSTs xml as text/xml;charset=UTF-8 and returns the reply body (UTF-8 text, "" when empty).
	 * A reply status outside 2xx raises an IOException, so an error page is never taken for the
	 * platform's answer.
	 */
	public static String sendXmlPost(String url, String xml) throws IOException {
		String reply = OkHttp3Helper.getInstance().postChecked(url, "text/xml;charset=UTF-8", xml);
		logger.info("POST " + url + " answered " + reply.length() + " chars");
		return reply;
	}
}
