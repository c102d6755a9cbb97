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
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * IM 用户：注册用户 POST {easemob.url}{org}/{app}/users，
 * 加好友 POST {easemob.url}{org}/{app}/users/{owner}/contacts/users/{friend}。
 * The reply comes back with "statusCode" (HTTP status, -1 when unreachable); null is returned when
 * no access token could be obtained.
 */
public class EasemobIMUsers {

	private static final Log logger = LogFactory.getLog(EasemobIMUsers.class);

	private static final JsonNodeFactory factory = JsonNodeFactory.instance;

	private final EasemobCallBack callBack;

	private EasemobIMUsers(EasemobCallBack callBack) {
		this.callBack = callBack;
	}

	public static EasemobIMUsers getInstance(EasemobCallBack callBack) {
		return new EasemobIMUsers(callBack);
	}

	/**
	 * 注册IM用户[单个]，dataNode 含 username、password、nickname
	 */
	public ObjectNode createNewIMUserSingle(ObjectNode dataNode) {
		return post("/users", dataNode == null ? factory.objectNode() : dataNode);
	}

	/**
	 * 添加好友[单个]
	 */
	public ObjectNode addFriendSingle(String ownerUserName, String friendUserName) {
		try {
			String path = "/users/" + encode(ownerUserName) + "/contacts/users/" + encode(friendUserName);
			return post(path, factory.objectNode());
		} catch (UnsupportedEncodingException e) {
			logger.error("addFriendSingle failed: " + e);
			return error(e);
		}
	}

	private ObjectNode post(String path, ObjectNode body) {
		Token token = getToken();
		if (token == null) {
			return null;
		}
		try {
			URL url = HTTPClientUtils.getURL(Constants.APPKEY.replace("#", "/") + path);
			ObjectNode node = HTTPClientUtils.sendHTTPRequest(url, token, body, "POST");
			logger.debug("IM users " + path + " -> " + node.toString());
			return node;
		} catch (Exception e) {
			logger.error("IM users " + path + " failed: " + e);
			return error(e);
		}
	}

	private static String encode(String segment) throws UnsupportedEncodingException {
		return URLEncoder.encode(segment == null ? "" : segment, "UTF-8").replace("+", "%20");
	}

	private static ObjectNode error(Exception e) {
		ObjectNode node = factory.objectNode();
		node.put("statusCode", -1);
		node.put("error", String.valueOf(e.getMessage()));
		return node;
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
