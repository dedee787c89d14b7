/*
 * Sends one HTTP request on its own thread, which the constructor starts, so creating the object
 * is the whole call. Parameters are form encoded once up front: POST sends them as the body, GET
 * appends them to the url, and the device data always travels in a request header. run tries up to
 * retries+1 times until parsing yields a JSON object. It then posts the outcome to the main
 * looper, where the callback gets onResponse or onFailure.
 */
package com.pelvobex.android.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.pelvobex.android.sdk.callback.HttpResponseCallback;
import com.pelvobex.android.sdk.config.AppConfig;
import com.pelvobex.android.sdk.util.DataUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 后台发送的HTTP请求：参数以表单编码发送，设备数据放在请求头中。应答解码后在主线程上交给回调。
 */
public class AsyncHttpPost extends Thread {
	private final String method;
	private final String url;
	private final String query;
	private final String data;
	private final HttpResponseCallback callback;
	private final int retries;

	public AsyncHttpPost(String url, ArrayList params, String data, HttpResponseCallback callback) {
		this(url, params, data, callback, (byte) 0);
	}

	/**
	 * @param retries 失败后重试的次数
	 */
	public AsyncHttpPost(String url, ArrayList params, String data, HttpResponseCallback callback, byte retries) {
		this("POST", url, params, data, callback, retries);
	}

	AsyncHttpPost(String method, String url, ArrayList params, String data, HttpResponseCallback callback,
			int retries) {
		this.method = method;
		this.url = url;
		this.query = encode(params);
		this.data = data == null ? "" : data;
		this.callback = callback;
		this.retries = retries;
		// start is called last so every field is assigned before run can read it.
		start();
	}

	private static String encode(ArrayList params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Object param : params) {
				NameValuePair pair = (NameValuePair) param;
				try {
					// Pairs are joined with & and their names and values URL-encoded as UTF-8,
					// with null values sent empty; a=1 and b=x y give a=1&b=x+y.
					sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(pair.getName(), "UTF-8"))
							.append('=').append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
				} catch (IOException e) {
					// UTF-8 always exists
				}
			}
		}
		return sb.toString();
	}

	@Override
	public void run() {
		JSONObject response = null;
		// With retries 2 the loop runs at most three times; it stops early once a parse returns
		// non-null, and an IOException just moves on to the next try.
		for (int i = 0; i <= retries && response == null; i++) {
			try {
				response = DataUtils.parseJsonAfterPrefix("0", 0, request());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		final JSONObject result = response;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A null callback, as in fire-and-forget reports, skips delivery.
				if (callback == null) {
					return;
				}
				if (result == null) {
					callback.onFailure();
				} else {
					callback.onResponse(result);
				}
			}
		});
	}

	private String request() throws IOException {
		boolean post = "POST".equals(method);
		// For GET the query is joined with & when the url already has ?, and with ? otherwise;
		// x.php plus a=1 gives x.php?a=1.
		String target = post || query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod(method);
		// Newlines are removed because a header value cannot span lines.
		conn.setRequestProperty(AppConfig.DATA_HEADER, data.replace("\n", ""));
		if (post) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int len; (len = in.read(buf)) != -1;) {
			body.write(buf, 0, len);
		}
		in.close();
		return body.toString("UTF-8");
	}
}
