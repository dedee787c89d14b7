package com.pelvobex.android.sdk.callback;

import org.json.JSONObject;

/**
 * Http请求回调，在主线程上执行
 */
public interface HttpResponseCallback {
	/** 网络错误或无法解析的应答 */
	void onFailure();

	/** 解析后的应答 */
	void onResponse(JSONObject response);
}
