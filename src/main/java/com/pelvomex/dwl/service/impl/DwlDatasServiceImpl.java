/*
 * Builds small JSON request bodies, posts them through HttpUtils and maps the replies to a Goods
 * list or a UserInfo. Both calls pass the reply through check first, which rejects a null reply
 * and any statusCode other than 200; a reply without statusCode passes. The goods call turns a
 * missing or non-array goods node into an empty list.
 */
package com.pelvomex.dwl.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pelvomex.dwl.service.DwlDatasService;
import com.pelvomex.dwl.utils.HttpUtils;
import com.pelvomex.dwl.utils.JsonUtils;
import com.pelvomex.dwl.vo.Goods;
import com.pelvomex.dwl.vo.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DWL data server over HttpUtils: POST /dwl/goodslist {"max":n} answers {"goods":[...]},
 * POST /dwl/userinfo {"userid":id} answers the user. JSON property names are those of Goods and
 * UserInfo. A reply whose statusCode is not 200 raises an IOException.
 */
public class DwlDatasServiceImpl implements DwlDatasService {

	private static final Log logger = LogFactory.getLog(DwlDatasServiceImpl.class);

	private static final JsonNodeFactory factory = new JsonNodeFactory(false);

	private static final String GOODS_LIST_PATH = "/dwl/goodslist";
	private static final String USER_INFO_PATH = "/dwl/userinfo";

	@Override
	public List<Goods> getGoodslist(int max) throws Exception {
		ObjectNode body = factory.objectNode();
		body.put("max", max);
		ObjectNode reply = check(GOODS_LIST_PATH, HttpUtils.sendPostRequest(GOODS_LIST_PATH, body));
		JsonNode goods = reply.get("goods");
		// A reply such as {"statusCode":200} with no goods array gives an empty list rather than
		// null, so callers can iterate without a null check.
		if (goods == null || !goods.isArray()) {
			logger.info(GOODS_LIST_PATH + " returned no goods list");
			return new ArrayList<Goods>();
		}
		List<Goods> list = JsonUtils.Json2Object(goods.toString(), new TypeReference<List<Goods>>() {});
		return list == null ? new ArrayList<Goods>() : list;
	}

	@Override
	public UserInfo getUserinfo(String userid) throws Exception {
		ObjectNode body = factory.objectNode();
		body.put("userid", userid);
		ObjectNode reply = check(USER_INFO_PATH, HttpUtils.sendPostRequest(USER_INFO_PATH, body));
		// Drops statusCode so only the user's own fields reach the mapping.
		reply.remove("statusCode");
		return JsonUtils.Json2Object(reply.toString(), new TypeReference<UserInfo>() {});
	}

	private ObjectNode check(String path, ObjectNode reply) throws IOException {
		if (reply == null) {
			throw new IOException(path + " gave no reply");
		}
		JsonNode statusCode = reply.get("statusCode");
		// A missing statusCode is accepted. {"statusCode":404} fails, and so does non-numeric
		// text, because asInt reads it as 0.
		if (statusCode != null && statusCode.asInt() != 200) {
			throw new IOException(path + " answered HTTP " + statusCode.asInt() + ": " + reply);
		}
		return reply;
	}
}
