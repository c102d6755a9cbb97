package com.pelvomex.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Plain HttpURLConnection requests.
 */
public class HttpConnectUtil {

	private static final Log logger = LogFactory.getLog(HttpConnectUtil.class);

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 60000;

	/**
	 * POSTs xml as text/xml;charset=UTF-8 and returns the reply body (UTF-8 text, "" when empty).
	 * A reply status outside 2xx raises an IOException, so an error page is never taken for the
	 * platform's answer.
	 */
	public static String sendXmlPost(String url, String xml) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
			byte[] body = (xml == null ? "" : xml).getBytes(StandardCharsets.UTF_8);
			conn.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				String error = read(conn.getErrorStream());
				throw new IOException("POST " + url + " answered HTTP " + status + ": "
						+ (error.length() > 300 ? error.substring(0, 300) : error));
			}
			String reply = read(conn.getInputStream());
			logger.info("POST " + url + " answered " + reply.length() + " chars");
			return reply;
		} finally {
			conn.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try (InputStream input = in) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = input.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
