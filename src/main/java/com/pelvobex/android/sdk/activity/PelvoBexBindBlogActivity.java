/*
 * Loads the bind page in a WebView with JavaScript on and the SDK's data header, and exposes a JS
 * bridge named local_obj that reports the result back to onBindResult.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.config.ServerUrls;
import com.pelvobex.android.sdk.jslocalobj.PelvoBexBindBlogJavascriptLocalObj;
import com.pelvobex.android.sdk.util.AppContext;

/**
 * 绑定页面：页面中的结果经JS返回，成功时标记账号已绑定
 */
public class PelvoBexBindBlogActivity extends PelvoBexBaseActivity {
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppContext.getLayoutId("pelvobex_activity_bind"));
		progressBar = (ProgressBar) findView("pelvobex_bind_progress");
		WebView webView = (WebView) findView("pelvobex_bind_webview");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new PelvoBexBindBlogJavascriptLocalObj(new BindBlogJsCallback(this)),
				"local_obj");
		webView.setWebViewClient(new BindBlogWebViewClient(this));
		webView.setWebChromeClient(new BindBlogChromeClient(this));
		webView.loadUrl(ServerUrls.BIND_URL, getExtraHeaders());
	}

	/** 页面返回的结果，"1"为绑定成功 */
	void onBindResult(final String result, final String msg) {
		// Bridge calls arrive off the UI thread, so the toast and account update are posted to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The login check matters because setBindFlag dereferences the current account.
				if ("1".equals(result) && AccountManager.getInstance().isLogined()) {
					AccountManager.getInstance().setBindFlag("1");
				}
				AppContext.showToast(msg);
			}
		});
	}
}
