/*
 * Generic web page screen driven by intent extras. APPAAME_title sets the title, APPAAME_url is
 * loaded with the base activity's extra headers, and an APPAAME_ISSHOW_SDKVERSION value of exactly
 * "1" reveals a version line filled from the SDK instance.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.util.AppContext;

/**
 * 显示网页(用户协议、充值记录、菜单网页)，可显示SDK版本
 */
public class PelvoBexShowWebViewActivity extends PelvoBexBaseActivity {
	public static final String TAG = PelvoBexShowWebViewActivity.class.getSimpleName();
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppContext.getLayoutId("pelvobex_activity_webview"));
		((TextView) findView("pelvobex_webview_title")).setText(getIntent().getStringExtra("APPAAME_title"));
		// Any other value, including a missing extra, leaves the version view as the layout
		// defines it.
		if ("1".equals(getIntent().getStringExtra("APPAAME_ISSHOW_SDKVERSION"))) {
			TextView version = (TextView) findView("pelvobex_webview_version");
			version.setText(getString(AppContext.getStringId("pelvobex_text_sdk_version"),
					PelvoBex.getInstance().getVersion()));
			version.setVisibility(View.VISIBLE);
		}
		webView = (WebView) findView("pelvobex_webview_webview");
		webView.setWebViewClient(new ShowWebViewClient(this));
		webView.loadUrl(getIntent().getStringExtra("APPAAME_url"), getExtraHeaders());
	}

	/**
	 * Returns the view created in onCreate; it is null before onCreate runs.
	 */
	public WebView getWebView() {
		return webView;
	}
}
