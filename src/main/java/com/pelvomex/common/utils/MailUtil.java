package com.pelvomex.common.utils;

import com.pelvomex.splite.gateway.common.SpringPropertyResourceReader;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Notification mail over SMTP: host and port from settings mail.smtp.host / mail.smtp.port,
 * sender from mail.from.
 */
public class MailUtil {

	private static final Log logger = LogFactory.getLog(MailUtil.class);

	private static final String SUBJECT = "通知";

	/**
	 * Sends content as a plain UTF-8 text mail with subject "通知" to toEmail.
	 * true when the SMTP server accepted it; false for a blank address or any failure.
	 */
	public static boolean mailSend(String toEmail, String content) {
		if (StringUtils.isBlank(toEmail)) {
			logger.warn("mail not sent: no address");
			return false;
		}
		try {
			Properties props = new Properties();
			props.put("mail.transport.protocol", "smtp");
			props.put("mail.smtp.host", SpringPropertyResourceReader.getProperty("mail.smtp.host"));
			props.put("mail.smtp.port", SpringPropertyResourceReader.getProperty("mail.smtp.port"));
			props.put("mail.smtp.connectiontimeout", "10000");
			props.put("mail.smtp.timeout", "30000");
			Session session = Session.getInstance(props);
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(SpringPropertyResourceReader.getProperty("mail.from")));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toEmail.trim()));
			message.setSubject(SUBJECT, "UTF-8");
			message.setText(content == null ? "" : content, "UTF-8");
			message.setSentDate(new Date());
			Transport.send(message);
			logger.info("mail sent to " + toEmail);
			return true;
		} catch (Exception e) {
			logger.error("mail to " + toEmail + " failed: " + e.getMessage(), e);
			return false;
		}
	}
}
