/*
 * Sends a request to the DwlConstants.DWL_SERVER_HOST host and returns the reply as a Jackson
 * ObjectNode; the POST and GET helpers only fix the method string passed to sendRequest.
 */
package com.pelvomex.dwl.utils;

import com.easemob.im.httpclient.utils.HTTPClientUtils;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pelvomex.dwl.comm.DwlConstants;

import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HttpUtils {

	private static final Log logger = LogFactory.getLog(HttpUtils.class);

	public static ObjectNode sendRequest(String path, Object dataBody, String method) throws Exception {
		// dataBody must be non-null, because its toString runs before the request is sent.
		logger.info("dataBody -> " + dataBody.toString());
		// The scheme is always plain http on the default port. path needs a
		// leading slash, e.g. "/api/x".
		URL url = new URL("http", DwlConstants.DWL_SERVER_HOST, path);
		ObjectNode objectNode = HTTPClientUtils.sendHTTPRequest(url, null, dataBody, method);
		// The reply is logged before it is returned, so the call must return a non-null node.
		logger.info("return objectNode -> " + objectNode.toString());
		return objectNode;
	}

	public static ObjectNode sendPostRequest(String path, Object dataBody) throws Exception {
		return sendRequest(path, dataBody, "POST");
	}

	public static ObjectNode sendGetRequest(String path, Object dataBody) throws Exception {
		return sendRequest(path, dataBody, "GET");
	}
}
