/*
 * Base64 over UTF-8 text with no line breaks, in both directions, and a blocking form POST that
 * returns the response body as text, or "" on any I/O failure. The POST runs on the calling
 * thread, so on Android it must be called off the main thread.
 */
package com.fkcq.common;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class J8Util {

	private static final String TAG = "J8Util";

	/**
	 * 登录服务器的编码: UTF-8文本的Base64
	 */
	public static String encodeString(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/**
	 * Text that is not valid Base64 throws IllegalArgumentException, and nothing here catches it.
	 */
	public static String decodeString(String text) {
		return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}

	/**
	 * 以表单POST参数, 返回应答内容, 请求失败时返回""
	 */
	public static String submitPostData(String url, Map<String, String> params, String encode) {
		try {
			// Joins key=value pairs with '&', URL-encoding each side: {data=a b} gives "data=a+b",
			// and empty params post an empty body.
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), encode)).append('=')
						.append(URLEncoder.encode(entry.getValue(), encode));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encode);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes(encode));
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buffer = new byte[1024];
				for (int n; (n = in.read(buffer)) != -1;) {
					result.write(buffer, 0, n);
				}
			}
			return result.toString(encode);
		} catch (IOException e) {
			// An unknown charset name, an unreachable host and an HTTP error status
			// (getInputStream throws) all end here with "".
			Log.e(TAG, "请求失败: " + url, e);
			return "";
		}
	}
}
