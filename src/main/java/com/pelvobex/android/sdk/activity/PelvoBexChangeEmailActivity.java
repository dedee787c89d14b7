/*
 * Submits a new email address: the trimmed text is checked for emptiness, encrypted and posted
 * with the signed device data; ChangeEmailCallback receives the plain address, while replies are
 * dispatched to ChangeEmailHandler through MessageDispatcher.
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
 * 修改邮箱页面，成功后需重新登录
 */
public class PelvoBexChangeEmailActivity extends PelvoBexBaseActivity {
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppContext.getLayoutId("pelvobex_activity_changeemail"));
		handler = new MessageDispatcher(this, new ChangeEmailHandler(this));
		findView("pelvobex_changeemail_submit").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = textOf("pelvobex_changeemail_email");
				// Empty input, including only spaces since textOf trims, stops here with a hint
				// and sends nothing.
				if (CheckUtil.isEmpty(email)) {
					AppContext.showToast(AppContext.getStringId("pelvobex_hint_input_email"));
					return;
				}
				AppContext.showLoading(PelvoBexChangeEmailActivity.this);
				ArrayList params = new ArrayList();
				params.add(new BasicNameValuePair("v", "3"));
				// Unlike the password change, the address is encrypted as typed, with no MD5 step.
				params.add(new BasicNameValuePair("email", Encryptor.encrypt(email)));
				new AsyncHttpPost(ServerUrls.CHANGE_EMAIL_URL, params, DeviceInfo.buildSignedParams(),
						new ChangeEmailCallback(PelvoBexChangeEmailActivity.this, email));
			}
		});
	}
}
