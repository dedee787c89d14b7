/*
 * Sends a password reset request for one entered account. An empty account only shows a hint
 * toast; otherwise a loading dialog appears and the encrypted account is posted with version 3 and
 * signed device data, with the reply going to RetrievePasswordCallback.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.pelvobex.android.sdk.config.ServerUrls;
import com.pelvobex.android.sdk.net.AsyncHttpPost;
import com.pelvobex.android.sdk.net.MessageDispatcher;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CheckUtil;
import com.pelvobex.android.sdk.util.DeviceInfo;
import com.pelvobex.android.sdk.util.Encryptor;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 找回密码页面：按账号发送重置密码
 */
public class PelvoBexRetrievePasswordActivity extends PelvoBexBaseActivity {
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppContext.getLayoutId("pelvobex_activity_findpwd"));
		// The dispatcher handles the shared toast and loading messages before passing each one to
		// RetrievePasswordNoopHandler.
		handler = new MessageDispatcher(this, new RetrievePasswordNoopHandler(this));
		findView("pelvobex_findpwd_submit").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = textOf("pelvobex_findpwd_account");
				if (CheckUtil.isEmpty(account)) {
					AppContext.showToast(AppContext.getStringId("pelvobex_hint_input_account"));
					return;
				}
				AppContext.showLoading(PelvoBexRetrievePasswordActivity.this);
				ArrayList params = new ArrayList();
				params.add(new BasicNameValuePair("v", "3"));
				// Only the account is sent, encrypted with Encryptor; the parameter version is
				// fixed at 3 as in the other requests.
				params.add(new BasicNameValuePair("account", Encryptor.encrypt(account)));
				new AsyncHttpPost(ServerUrls.RETRIEVE_PASSWORD_URL, params, DeviceInfo.buildSignedParams(),
						new RetrievePasswordCallback(PelvoBexRetrievePasswordActivity.this));
			}
		});
	}
}
