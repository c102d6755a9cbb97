/*
 * Stand-in for the vendor SDK "com.easemob.im" (Easemob IM REST client), written from its callers in
 * this project (EasemobTokenTxServiceImpl, SmsSendTxServiceImpl, SmsSendPushMsgTxServiceImpl,
 * dwl/utils/HttpUtils). It is not the vendor's code.
 */
package com.easemob.im.httpclient.apidemo;

import com.easemob.im.comm.Constants;
import com.easemob.im.comm.EasemobCallBack;
import com.easemob.im.httpclient.utils.HTTPClientUtils;
import com.easemob.im.httpclient.vo.Token;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 发送消息：POST {easemob.url}{org}/{app}/messages。
 * The reply's per-user results ("data") are copied to the top level of the returned node, so
 * node.get(user) is "success" for each delivered target; "statusCode" is the HTTP status.
 * Null is returned when no access token could be obtained.
 */
public class EasemobMessages {

	private static final Log logger = LogFactory.getLog(EasemobMessages.class);

	private static final JsonNodeFactory factory = JsonNodeFactory.instance;

	private final EasemobCallBack callBack;

	private EasemobMessages(EasemobCallBack callBack) {
		this.callBack = callBack;
	}

	public static EasemobMessages getInstance(EasemobCallBack callBack) {
		return new EasemobMessages(callBack);
	}

	/**
	 * 发送文本消息
	 */
	public ObjectNode sendTxtMessages(String from, List<String> targets, String content, ObjectNode ext) {
		ObjectNode msg = factory.objectNode();
		msg.put("type", "txt");
		msg.put("msg", content);
		return sendMessages(from, targets, msg, ext);
	}

	/**
	 * 发送透传(命令)消息
	 */
	public ObjectNode sendCmdMessages(String from, List<String> targets, String action, ObjectNode ext) {
		ObjectNode msg = factory.objectNode();
		msg.put("type", "cmd");
		msg.put("action", action);
		return sendMessages(from, targets, msg, ext);
	}

	private ObjectNode sendMessages(String from, List<String> targets, ObjectNode msg, ObjectNode ext) {
		Token token = getToken();
		if (token == null) {
			return null;
		}
		ObjectNode body = factory.objectNode();
		body.put("target_type", "users");
		ArrayNode target = body.putArray("target");
		if (targets != null) {
			for (String user : targets) {
				target.add(user);
			}
		}
		body.set("msg", msg);
		body.put("from", from);
		if (ext != null) {
			body.set("ext", ext);
		}
		try {
			URL url = HTTPClientUtils.getURL(Constants.APPKEY.replace("#", "/") + "/messages");
			ObjectNode node = HTTPClientUtils.sendHTTPRequest(url, token, body, "POST");
			JsonNode data = node.get("data");
			if (data != null && data.isObject()) {
				Iterator<Map.Entry<String, JsonNode>> fields = data.fields();
				while (fields.hasNext()) {
					Map.Entry<String, JsonNode> field = fields.next();
					if (!node.has(field.getKey())) {
						node.set(field.getKey(), field.getValue());
					}
				}
			}
			logger.debug("sendMessages " + msg.get("type").asText() + " -> " + node.toString());
			return node;
		} catch (Exception e) {
			logger.error("sendMessages failed: " + e);
			ObjectNode node = factory.objectNode();
			node.put("statusCode", -1);
			node.put("error", String.valueOf(e.getMessage()));
			return node;
		}
	}

	private Token getToken() {
		try {
			return callBack.getEaseToken();
		} catch (Exception e) {
			logger.error("getEaseToken failed: " + e);
			return null;
		}
	}
}
