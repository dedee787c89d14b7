/*
 * Bridges the bind page's script to Java: each handleReturnResult call from the page is passed
 * unchanged to the callback given at construction, on the thread the web view uses for script
 * calls.
 */
package com.pelvobex.android.sdk.jslocalobj;

import android.webkit.JavascriptInterface;

/**
 * 绑定页面调用的本地对象(JS名 local_obj)，返回页面中的hidResult及hidMsg
 */
public class PelvoBexBindBlogJavascriptLocalObj {

	public interface PelvoBexBindBlogJavascriptCallback {
		void onBindBlogJavascriptCallback(String result, String msg);
	}

	private final PelvoBexBindBlogJavascriptCallback callback;

	public PelvoBexBindBlogJavascriptLocalObj(PelvoBexBindBlogJavascriptCallback callback) {
		this.callback = callback;
	}

	@JavascriptInterface
	public void handleReturnResult(String result, String msg) {
		callback.onBindBlogJavascriptCallback(result, msg);
	}
}
