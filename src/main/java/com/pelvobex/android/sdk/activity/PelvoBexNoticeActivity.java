/*
 * Shows the notice page in a web view with the base activity's extra headers and closes from the
 * close button; the first finish broadcasts code 39 on the package-name-prefixed init action
 * before the activity ends.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.config.ServerUrls;
import com.pelvobex.android.sdk.util.AppContext;

/**
 * 公告页面，关闭时完成初始化(39)
 */
public class PelvoBexNoticeActivity extends PelvoBexBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppContext.getLayoutId("pelvobex_activity_notice"));
		((WebView) findView("pelvobex_notice_webview")).loadUrl(ServerUrls.NOTICE_URL, getExtraHeaders());
		findView("pelvobex_notice_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void finish() {
		// isFinishing is still false on the first call, so a repeated finish sends no second
		// broadcast.
		if (!isFinishing()) {
			AppContext.broadcast(PelvoBex.getPackageName().concat("_APPAAME_ACTION_INIT"), 39, this);
		}
		super.finish();
	}
}
