/*
 * Stand-in for the vendor SDK "com.easemob.im" (Easemob IM REST client), written from its callers in
 * this project (EasemobTokenTxServiceImpl, SmsSendTxServiceImpl, SmsSendPushMsgTxServiceImpl,
 * dwl/utils/HttpUtils). It is not the vendor's code.
 */
package com.easemob.im.httpclient.utils;

import com.easemob.im.comm.Constants;
import com.easemob.im.httpclient.vo.Token;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pelvomex.splite.gateway.common.SpringPropertyResourceReader;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * JSON over HTTP. Every reply comes back as an ObjectNode with the extra field "statusCode"
 * (the HTTP status, or -1 when the server could not be reached).
 */
public class HTTPClientUtils {

	private static final Log logger = LogFactory.getLog(HTTPClientUtils.class);

	private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=UTF-8");

	private static final ObjectMapper mapper = new ObjectMapper();

	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * REST 地址：设置 easemob.url 加上相对路径(如 "org/app/token")。
	 */
	public static URL getURL(String path) throws MalformedURLException {
		String base = SpringPropertyResourceReader.getProperty(Constants.BASE_URL_KEY);
		if (base == null || base.trim().isEmpty()) {
			throw new MalformedURLException("setting " + Constants.BASE_URL_KEY + " is not set");
		}
		base = base.trim();
		if (!base.endsWith("/")) {
			base = base + "/";
		}
		String rel = path == null ? "" : path;
		while (rel.startsWith("/")) {
			rel = rel.substring(1);
		}
		return new URL(base + rel);
	}

	/**
	 * 发送请求。The body is sent as JSON (an ObjectNode as it is, any other object through
	 * Jackson) except for GET; a non-null credential adds "Authorization: Bearer". The JSON reply
	 * is returned with "statusCode"; a reply that is not a JSON object is put under "data"
	 * (or "body" when it is not JSON at all). When the server cannot be reached the node holds
	 * statusCode -1 and "error".
	 */
	public static ObjectNode sendHTTPRequest(URL url, Token credential, Object body, String method) {
		String httpMethod = method == null ? "POST" : method.trim().toUpperCase();
		ObjectNode result = mapper.createObjectNode();
		try {
			RequestBody requestBody = null;
			if (!"GET".equals(httpMethod) && !"HEAD".equals(httpMethod)) {
				requestBody = RequestBody.create(JSON_TYPE, toJson(body));
			}
			Request.Builder builder = new Request.Builder()
					.url(url)
					.header("Accept", "application/json")
					.method(httpMethod, requestBody);
			if (credential != null) {
				builder.header("Authorization", "Bearer " + credential.getAccessToken());
			}
			logger.debug("easemob request -> " + httpMethod + " " + url);
			try (Response response = client.newCall(builder.build()).execute()) {
				ResponseBody responseBody = response.body();
				String text = responseBody == null ? "" : responseBody.string();
				logger.debug("easemob reply <- " + response.code() + " " + text);
				JsonNode reply = parse(text);
				if (reply != null && reply.isObject()) {
					result.setAll((ObjectNode) reply);
				} else if (reply != null && !reply.isMissingNode()) {
					result.set("data", reply);
				} else if (!text.isEmpty()) {
					result.put("body", text);
				}
				result.put("statusCode", response.code());
			}
		} catch (IOException e) {
			logger.error("easemob request failed: " + url + " " + e);
			result.put("statusCode", -1);
			result.put("error", String.valueOf(e.getMessage()));
		}
		return result;
	}

	private static String toJson(Object body) throws IOException {
		if (body == null) {
			return "{}";
		}
		if (body instanceof JsonNode || body instanceof String) {
			return body.toString();
		}
		return mapper.writeValueAsString(body);
	}

	private static JsonNode parse(String text) {
		try {
			return mapper.readTree(text);
		} catch (IOException e) {
			return null;
		}
	}
}
