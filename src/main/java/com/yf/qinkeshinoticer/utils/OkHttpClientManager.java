/*
 * Sends blocking HTTP requests through one shared OkHttp client: GET, form POST and JSON POST with
 * headers, returning the body as text or bytes. Every request goes through execute, which rejects
 * non-2xx replies before any body is read. Each call blocks its thread until the reply arrives or
 * a timeout fires.
 */
package com.yf.qinkeshinoticer.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步的 HTTP 请求(okhttp)；非 2xx 的应答作为 IOException 抛给调用者
 */
public class OkHttpClientManager {

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	/**
	 * Shared by all calls; connecting may take up to 10 seconds and each read up to 30 before an
	 * IOException.
	 */
	private static OkHttpClient _client = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.build();

	/**
	 * One form field; a null value is sent as an empty string.
	 */
	public static class Param {
		String key;
		String value;

		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	public static String getSync(Context context, String url) throws IOException {
		// string() reads the whole body into memory as text.
		return execute(new Request.Builder().url(url).build()).string();
	}

	// 表单提交
	public static String postSync(Context context, String url, Param... params) throws IOException {
		return execute(buildPostRequest(url, params)).string();
	}

	// 带消息头的 JSON 提交
	public static String postSync(Context context, String url, Map<String, String> headers, String jsonBody)
			throws IOException {
		// jsonBody is sent as is with the UTF-8 JSON content type.
		Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, jsonBody));
		// Null headers means none are added.
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				builder.addHeader(header.getKey(), header.getValue());
			}
		}
		return execute(builder.build()).string();
	}

	// 表单提交，返回原始字节
	public static byte[] postSyncByte(Context context, String url, Param... params) throws IOException {
		return execute(buildPostRequest(url, params)).bytes();
	}

	private static Request buildPostRequest(String url, Param... params) {
		FormBody.Builder form = new FormBody.Builder();
		// Fields are sent in the order given; with no params the form body is empty.
		for (Param param : params) {
			form.add(param.key, param.value == null ? "" : param.value);
		}
		return new Request.Builder().url(url).post(form.build()).build();
	}

	private static okhttp3.ResponseBody execute(Request request) throws IOException {
		Response response = _client.newCall(request).execute();
		// A non-2xx code, e.g. 404, closes the response and throws "HTTP 404 " plus the URL, so
		// callers never receive an error page as data.
		if (!response.isSuccessful()) {
			response.close();
			throw new IOException("HTTP " + response.code() + " " + request.url());
		}
		// The body is handed back for the caller to read once through string() or bytes().
		return response.body();
	}
}
