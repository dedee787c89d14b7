/*
 * Same request thread as AsyncHttpPost but sent as GET, with parameters appended to the url and no
 * retries.
 */
package com.pelvobex.android.sdk.net;

import com.pelvobex.android.sdk.callback.HttpResponseCallback;

import java.util.ArrayList;

/**
 * 后台发送的GET请求，参数放在查询串中
 */
public class AsyncHttpGet extends AsyncHttpPost {

	public AsyncHttpGet(String url, ArrayList params, String data, HttpResponseCallback callback) {
		super("GET", url, params, data, callback, 0);
	}
}
