package com.pelvomex.common.utils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * HTTP POSTs over one shared OkHttp client. The reply body is returned as text whatever the HTTP
 * status; a failed request (no connection, timeout, bad URL) gives null instead of an exception.
 */
public class OkHttp3Helper {

	private static final Log logger = LogFactory.getLog(OkHttp3Helper.class);

	private static final MediaType JSON = MediaType.get("application/json;charset=UTF-8");

	private static final OkHttp3Helper instance = new OkHttp3Helper();

	private final OkHttpClient client;

	private OkHttp3Helper() {
		client = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(60, TimeUnit.SECONDS)
				.writeTimeout(60, TimeUnit.SECONDS)
				.build();
	}

	public static OkHttp3Helper getInstance() {
		return instance;
	}

	/**
	 * Posts the map as an application/x-www-form-urlencoded form. Entries with a null value are
	 * left out.
	 */
	public String post(String url, Map<String, String> form) {
		return post(url, form, null);
	}

	/**
	 * Posts the form with the header {@code Authorization: Bearer <accessToken>} (none when the
	 * token is null).
	 */
	public String post(String url, Map<String, String> form, String accessToken) {
		FormBody.Builder builder = new FormBody.Builder();
		if (form != null) {
			for (Map.Entry<String, String> entry : form.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					builder.add(entry.getKey(), entry.getValue());
				}
			}
		}
		return execute(url, builder.build(), accessToken);
	}

	/**
	 * Posts the text as application/json;charset=UTF-8.
	 */
	public String post(String url, String body) {
		return execute(url, RequestBody.create(JSON, body == null ? "" : body), null);
	}

	/**
	 * Posts the text with the content type and returns the reply body. A failed request or a reply
	 * status outside 2xx raises an IOException, so an error page is never taken for an answer.
	 */
	public String postChecked(String url, String contentType, String body) throws IOException {
		Request request = new Request.Builder().url(url)
				.post(RequestBody.create(MediaType.get(contentType), body == null ? "" : body)).build();
		try (Response response = client.newCall(request).execute()) {
			ResponseBody responseBody = response.body();
			String text = responseBody == null ? "" : responseBody.string();
			if (!response.isSuccessful()) {
				throw new IOException("POST " + url + " answered HTTP " + response.code() + ": " + text);
			}
			return text;
		}
	}

	private String execute(String url, RequestBody body, String accessToken) {
		try {
			Request.Builder builder = new Request.Builder().url(url).post(body);
			if (accessToken != null) {
				builder.header("Authorization", "Bearer " + accessToken);
			}
			try (Response response = client.newCall(builder.build()).execute()) {
				ResponseBody responseBody = response.body();
				String text = responseBody == null ? "" : responseBody.string();
				if (!response.isSuccessful()) {
					logger.warn("POST " + url + " answered HTTP " + response.code());
				}
				return text;
			}
		} catch (IOException | IllegalArgumentException e) {
			logger.error("POST " + url + " failed: " + e.getMessage(), e);
			return null;
		}
	}
}
