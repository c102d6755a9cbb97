/*
 * Stand-in for the vendor SDK "com.wondersgroup.cuteinfo.client" (Logink exchange client), written
 * from its callers in this project (LoginkNotifyTxServiceImpl, UploadPlatformTxServiceImpl). It is not
 * the vendor's code.
 */
package com.wondersgroup.cuteinfo.client.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.wondersgroup.cuteinfo.client.exchangeserver.usersecurty.UserToken;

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
 * 登录凭证：POST {username, password, resourceId} (JSON) 到认证地址，应答 {username, tokenID}。
 */
public class UserTokenUtils {

	private static final Log logger = LogFactory.getLog(UserTokenUtils.class);

	private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=UTF-8");

	private static final ObjectMapper mapper = new ObjectMapper();

	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * 获取登录凭证。A refused login (non-2xx, or no tokenID), an unreachable server or a missing
	 * authUrl throws an IOException.
	 */
	public static UserToken getTicket(String username, String password, String resourceId, String authUrl) throws IOException {
		UserToken token = new UserToken();
		if (authUrl == null || authUrl.trim().isEmpty()) {
			throw new IOException("logink ticket: no auth url to log in to");
		}
		ObjectNode body = mapper.createObjectNode();
		body.put("username", username);
		body.put("password", password);
		body.put("resourceId", resourceId);
		Request request = new Request.Builder()
				.url(authUrl.trim())
				.post(RequestBody.create(JSON_TYPE, body.toString()))
				.build();
		try (Response response = client.newCall(request).execute()) {
			ResponseBody responseBody = response.body();
			String text = responseBody == null ? "" : responseBody.string();
			JsonNode reply = null;
			try {
				reply = mapper.readTree(text);
			} catch (IOException e) {
				reply = null;
			}
			String tokenID = reply == null ? null : reply.path("tokenID").asText(null);
			if (!response.isSuccessful() || tokenID == null) {
				throw new IOException("logink ticket refused: HTTP " + response.code() + " " + text);
			}
			String user = reply.path("username").asText(null);
			token.setUsername(user == null ? username : user);
			token.setTokenID(tokenID);
			logger.info("logink ticket for " + token.getUsername());
			return token;
		}
	}
}
