/*
 * Stand-in for the vendor SDK "com.bankpay" (bank notification messages), written from its callers
 * in this project (socket/MgrProcess.java). It is not the vendor's code.
 */
package com.bankpay;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Builds the reply the gateway sends back to the bank:
 * <pre>
 * &lt;?xml version="1.0" encoding="GBK"?&gt;
 * &lt;Document&gt;
 *   &lt;ResHeader&gt;
 *     &lt;TransCode&gt;..&lt;/TransCode&gt;&lt;TransCodeId&gt;..&lt;/TransCodeId&gt;
 *     &lt;Status&gt;&lt;Code&gt;..&lt;/Code&gt;&lt;Message&gt;..&lt;/Message&gt;&lt;/Status&gt;
 *   &lt;/ResHeader&gt;
 *   &lt;DataBody&gt;&lt;Remark1&gt;..&lt;/Remark1&gt;&lt;Remark2&gt;..&lt;/Remark2&gt;&lt;/DataBody&gt;
 * &lt;/Document&gt;
 * </pre>
 */
public class ClassAccessGold {

	private static final Log logger = LogFactory.getLog(ClassAccessGold.class);

	/** 应答报文编码 */
	public static final String ENCODING = "GBK";

	/**
	 * 组装应答报文。A null value gives an empty element.
	 */
	public String resBankXml(DataBody dataBody, String transCodeId, String transCode, Status status) {
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding(ENCODING);
		Element root = document.addElement("Document");

		Element header = root.addElement("ResHeader");
		header.addElement("TransCode").setText(text(transCode));
		header.addElement("TransCodeId").setText(text(transCodeId));
		Element statusElement = header.addElement("Status");
		statusElement.addElement("Code").setText(text(status == null ? null : status.getCode()));
		statusElement.addElement("Message").setText(text(status == null ? null : status.getMessage()));

		Element body = root.addElement("DataBody");
		body.addElement("Remark1").setText(text(dataBody == null ? null : dataBody.getRemark1()));
		body.addElement("Remark2").setText(text(dataBody == null ? null : dataBody.getRemark2()));

		String xml = document.asXML();
		logger.debug("resBankXml -> " + xml);
		return xml;
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
