/*
 * Stand-in for the vendor SDK "com.wondersgroup.cuteinfo.client" (Logink exchange client), written
 * from its callers in this project (LoginkNotifyTxServiceImpl, UploadPlatformTxServiceImpl). It is not
 * the vendor's code.
 */
package com.wondersgroup.cuteinfo.client.exchangeserver.exchangetransport.factory;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.wondersgroup.cuteinfo.client.exchangeserver.exchangetransport.dao.IMessageTransporterDAO;
import com.wondersgroup.cuteinfo.client.exchangeserver.exchangetransport.impl.USendRequset;
import com.wondersgroup.cuteinfo.client.exchangeserver.exchangetransport.impl.USendResponse;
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
 * 创建数据交换组件。Creating one does not connect; each send POSTs
 * {token:{username,tokenID}, toaddress:[..], actionType, xml} as JSON to the URL given here, and the
 * platform answers {sendResult, message}.
 */
public class ITransportClientFactory {

	private static final Log logger = LogFactory.getLog(ITransportClientFactory.class);

	private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=UTF-8");

	private static final ObjectMapper mapper = new ObjectMapper();

	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * 创建数据交换组件
	 */
	public static IMessageTransporterDAO createMessageTransporter(UserToken token, String url) {
		return new HttpMessageTransporter(token, url);
	}

	/**
	 * 以 HTTP 发送交换请求的数据交换组件
	 */
	private static class HttpMessageTransporter implements IMessageTransporterDAO {

		private final UserToken token;

		private final String url;

		HttpMessageTransporter(UserToken token, String url) {
			this.token = token;
			this.url = url;
		}

		/**
		 * sendResult is true only for an HTTP 2xx reply that says sendResult true. An unreachable
		 * platform or a missing URL throws.
		 */
		@Override
		public USendResponse send(USendRequset request) throws IOException {
			if (url == null || url.trim().isEmpty()) {
				throw new IOException("logink exchange url is not set");
			}
			ObjectNode body = mapper.createObjectNode();
			ObjectNode tokenNode = body.putObject("token");
			tokenNode.put("username", token == null ? null : token.getUsername());
			tokenNode.put("tokenID", token == null ? null : token.getTokenID());
			ArrayNode to = body.putArray("toaddress");
			if (request.getToaddress() != null) {
				for (String address : request.getToaddress()) {
					to.add(address);
				}
			}
			body.put("actionType", request.getActionType());
			body.put("xml", request.getXml());

			Request httpRequest = new Request.Builder()
					.url(url.trim())
					.post(RequestBody.create(JSON_TYPE, body.toString()))
					.build();
			logger.info("logink send -> " + url + " " + request.getActionType());
			try (Response response = client.newCall(httpRequest).execute()) {
				ResponseBody responseBody = response.body();
				String text = responseBody == null ? "" : responseBody.string();
				logger.info("logink send <- " + response.code() + " " + text);
				JsonNode reply = null;
				try {
					reply = mapper.readTree(text);
				} catch (IOException e) {
					reply = null;
				}
				USendResponse result = new USendResponse();
				if (reply != null && reply.isObject()) {
					result.setSendResult(response.isSuccessful() && reply.path("sendResult").asBoolean(false));
					result.setMessage(reply.path("message").asText(null));
				} else {
					result.setSendResult(false);
					result.setMessage("HTTP " + response.code() + " " + text);
				}
				return result;
			}
		}
	}
}
