package com.pelvomex.dwl.utils;

import com.pelvomex.common.utils.JsonUtil;
import com.pelvomex.common.utils.OkHttp3Helper;
import com.pelvomex.rest.internal.InternalRequest;
import com.pelvomex.splite.gateway.common.SpringPropertyResourceReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Calls to the internal platform "niu". NIU_URL (setting niu.url) is the base of the REST APIs,
 * NIUX_URL (setting niux.url) that of the device service. Both end with "/", because API and
 * endpoint names are appended directly.
 */
public class HttpNiuPostUtil {

	private static final Log logger = LogFactory.getLog(HttpNiuPostUtil.class);

	/**
	 * Base URL of the device service, e.g. NIUX_URL + "nxSnap".
	 */
	public static String NIUX_URL;

	private static final String NIU_URL;

	static {
		NIUX_URL = withSlash(SpringPropertyResourceReader.getProperty("niux.url"));
		NIU_URL = withSlash(SpringPropertyResourceReader.getProperty("niu.url"));
	}

	private static String withSlash(String url) {
		if (url == null || url.endsWith("/")) {
			return url;
		}
		return url + "/";
	}

	/**
	 * POSTs req as JSON (application/json;charset=UTF-8) to NIU_URL + api and returns the reply
	 * body. A missing setting, a failed connection or a reply status outside 2xx raises an
	 * exception.
	 */
	public static String sendNiuGet(String api, InternalRequest req) throws Exception {
		if (NIU_URL == null) {
			throw new IllegalStateException("setting niu.url is missing");
		}
		String url = NIU_URL + api;
		String json = JsonUtil.object2Json(req);
		logger.info("niu " + url + " request: " + json);
		String text = OkHttp3Helper.getInstance().postChecked(url, "application/json;charset=UTF-8", json);
		logger.info("niu " + url + " reply: " + text);
		return text;
	}
}
