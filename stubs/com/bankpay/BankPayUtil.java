/*
 * Stand-in for the vendor SDK "com.bankpay" (bank notification messages), written from its callers
 * in this project (socket/MgrProcess.java). It is not the vendor's code.
 */
package com.bankpay;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Turns the bank's XML message into JSON.
 * <pre>
 * &lt;Document&gt;
 *   &lt;ReqHeader&gt;&lt;TransCode&gt;..&lt;/TransCode&gt;&lt;TransCodeId&gt;..&lt;/TransCodeId&gt;&lt;PayCode&gt;..&lt;/PayCode&gt;...&lt;/ReqHeader&gt;
 *   &lt;DataBody&gt;...&lt;/DataBody&gt;
 * &lt;/Document&gt;
 * </pre>
 * Leaf elements become string values, elements with children become objects, and repeated
 * names become arrays.
 */
public class BankPayUtil {

	private static final Log logger = LogFactory.getLog(BankPayUtil.class);

	/** 请求头元素名 */
	public static final String REQ_HEADER = "ReqHeader";

	/** 数据体元素名 */
	public static final String DATA_BODY = "DataBody";

	/**
	 * 请求报文头转为JSON对象。
	 * The element ReqHeader is used, or else the first element whose name ends with "Header".
	 * Malformed XML, or a message without a header, throws.
	 */
	public static JSONObject xmlToJsonReqHeader(String xml) throws DocumentException {
		Element root = parse(xml);
		Element header = find(root, REQ_HEADER, false);
		if (header == null) {
			header = find(root, "Header", true);
		}
		if (header == null) {
			throw new DocumentException("bank message has no " + REQ_HEADER);
		}
		JSONObject json = toJson(header);
		logger.debug("ReqHeader -> " + json.toJSONString());
		return json;
	}

	/**
	 * 请求报文体转为JSON对象；没有DataBody时为空对象。
	 * Malformed XML throws.
	 */
	public static JSONObject xmlToJsonDataBody(String xml) throws DocumentException {
		Element root = parse(xml);
		Element body = find(root, DATA_BODY, false);
		if (body == null) {
			return new JSONObject(true);
		}
		JSONObject json = toJson(body);
		logger.debug("DataBody -> " + json.toJSONString());
		return json;
	}

	private static Element parse(String xml) throws DocumentException {
		if (xml == null || xml.trim().isEmpty()) {
			throw new DocumentException("empty bank message");
		}
		Document document = DocumentHelper.parseText(xml.trim());
		return document.getRootElement();
	}

	/**
	 * Depth-first search from the element itself: the exact name, or (suffix) a name ending with it.
	 */
	private static Element find(Element element, String name, boolean suffix) {
		String elementName = element.getName();
		if (suffix ? elementName.endsWith(name) : elementName.equals(name)) {
			return element;
		}
		List<Element> children = element.elements();
		for (Element child : children) {
			Element found = find(child, name, suffix);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static JSONObject toJson(Element element) {
		JSONObject json = new JSONObject(true);
		List<Element> children = element.elements();
		for (Element child : children) {
			Object value = child.elements().isEmpty() ? child.getTextTrim() : toJson(child);
			String key = child.getName();
			Object old = json.get(key);
			if (old == null) {
				json.put(key, value);
			} else if (old instanceof JSONArray) {
				((JSONArray) old).add(value);
			} else {
				JSONArray array = new JSONArray();
				array.add(old);
				array.add(value);
				json.put(key, array);
			}
		}
		return json;
	}
}
