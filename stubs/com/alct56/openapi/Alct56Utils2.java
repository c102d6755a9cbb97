/*
 * Stand-in for the vendor SDK "com.alct56.openapi" (ALCT open platform client), written from its
 * callers in this project (UploadAlctTxServiceImpl, UploadAlctParamRowMapper). It is not the vendor's code.
 */
package com.alct56.openapi;

import com.alct56.openapi.param.AlctToken;
import com.alct56.openapi.param.BaseBean;
import com.alct56.openapi.param.UploadAlctParamBean;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 安联平台接口：POST {apiUrl}/token 取令牌，POST {apiUrl}/order 上传运单报文(XML)，
 * 令牌放在请求头 token 中。两者都应答 JSON {code, message}（取令牌时还有 token）。
 */
public class Alct56Utils2 {

	private static final Log logger = LogFactory.getLog(Alct56Utils2.class);

	/** 成功应答码 */
	public static final String SUCCESS_CODE = "200";

	private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=UTF-8");

	private static final MediaType XML_TYPE = MediaType.parse("text/xml;charset=UTF-8");

	private static final ObjectMapper mapper = new ObjectMapper();

	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * 获取令牌。An answer other than code 200, or a token-less one, throws.
	 */
	public static AlctToken getToken(UploadAlctParamBean param) throws IOException {
		ObjectNode body = mapper.createObjectNode();
		body.put("enterpriseCode", param.getEnterpriseCode());
		body.put("enterpriseIdentity", param.getEnterpriseIdentity());
		body.put("enterpriseKey", param.getEnterpriseKey());
		Request request = new Request.Builder()
				.url(url(param.getApiUrl(), "token"))
				.post(RequestBody.create(JSON_TYPE, body.toString()))
				.build();
		JsonNode reply = call(request);
		String code = reply.path("code").asText(null);
		String token = reply.path("token").asText(null);
		if (!SUCCESS_CODE.equals(code) || token == null) {
			throw new IOException("alct token refused: " + reply.toString());
		}
		AlctToken alctToken = new AlctToken();
		alctToken.setToken(token);
		return alctToken;
	}

	/**
	 * 上传运单报文，返回平台应答码与信息。
	 */
	public static BaseBean createOrderByPlatform(String reqXml, UploadAlctParamBean param, String token) throws IOException {
		Request request = new Request.Builder()
				.url(url(param.getApiUrl(), "order"))
				.header("token", token == null ? "" : token)
				.post(RequestBody.create(XML_TYPE, reqXml == null ? "" : reqXml))
				.build();
		JsonNode reply = call(request);
		BaseBean bean = new BaseBean();
		bean.setCode(reply.path("code").asText(null));
		bean.setMessage(reply.path("message").asText(null));
		return bean;
	}

	/**
	 * Sends the request and reads the JSON reply. A reply that is not JSON gives the HTTP status
	 * as code and the text as message.
	 */
	private static JsonNode call(Request request) throws IOException {
		logger.info("alct request -> " + request.url());
		try (Response response = client.newCall(request).execute()) {
			ResponseBody responseBody = response.body();
			String text = responseBody == null ? "" : responseBody.string();
			logger.info("alct reply <- " + response.code() + " " + text);
			JsonNode reply = null;
			try {
				reply = mapper.readTree(text);
			} catch (IOException e) {
				reply = null;
			}
			if (reply == null || !reply.isObject()) {
				ObjectNode node = mapper.createObjectNode();
				node.put("code", String.valueOf(response.code()));
				node.put("message", text);
				reply = node;
			}
			return reply;
		}
	}

	private static String url(String apiUrl, String path) throws IOException {
		if (apiUrl == null || apiUrl.trim().isEmpty()) {
			throw new IOException("alct apiUrl is not set");
		}
		String base = apiUrl.trim();
		return base.endsWith("/") ? base + path : base + "/" + path;
	}
}
