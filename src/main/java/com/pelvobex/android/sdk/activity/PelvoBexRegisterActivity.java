/*
 * Collects account, password and email, posts them to the register endpoint, and logs straight in
 * on a valid reply. The three inputs live in static fields so a recreated activity refills the
 * form through resetForm. The reply reaches RegisterResultCallback and comes back as message 106
 * through the MessageDispatcher into handleMessage. The inputs are cleared only after a valid
 * account arrives.
 */
package com.pelvobex.android.sdk.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.android.sdk.MenuNavigator;
import com.pelvobex.android.sdk.account.AccountItem;
import com.pelvobex.android.sdk.callback.MessageHandlerCallback;
import com.pelvobex.android.sdk.config.ServerUrls;
import com.pelvobex.android.sdk.net.AsyncHttpPost;
import com.pelvobex.android.sdk.net.MessageDispatcher;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CheckUtil;
import com.pelvobex.android.sdk.util.DeviceInfo;
import com.pelvobex.android.sdk.util.Encryptor;
import com.pelvobex.android.sdk.util.Md5Util;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 注册页面：账号、密码、邮箱及用户协议链接，注册成功后直接登录
 */
public class PelvoBexRegisterActivity extends PelvoBexBaseActivity implements MessageHandlerCallback {
	/** 输入内容，页面重建时恢复 */
	static String inputAccount = "";
	static String inputPassword = "";
	static String inputEmail = "";
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppContext.getLayoutId("pelvobex_activity_register"));
		// The dispatcher runs on the main looper and passes every message, after its own shared
		// handling, to this activity's handleMessage.
		handler = new MessageDispatcher(this, this);
		resetForm();
		findView("pelvobex_register_agreement").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuNavigator.openAgreement(PelvoBexRegisterActivity.this);
			}
		});
		findView("pelvobex_register_submit").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}

	/** 表单显示保存的输入内容 */
	void resetForm() {
		((TextView) findView("pelvobex_register_account")).setText(inputAccount);
		((TextView) findView("pelvobex_register_password")).setText(inputPassword);
		((TextView) findView("pelvobex_register_email")).setText(inputEmail);
	}

	void register() {
		// Inputs are saved before validation, so even a rejected attempt keeps its text for the
		// next rebuild.
		inputAccount = textOf("pelvobex_register_account");
		inputPassword = textOf("pelvobex_register_password");
		inputEmail = textOf("pelvobex_register_email");
		// All three fields are required; if any is empty a hint toast shows and no request is
		// sent.
		if (CheckUtil.isEmpty(inputAccount) || CheckUtil.isEmpty(inputPassword) || CheckUtil.isEmpty(inputEmail)) {
			AppContext.showToast(AppContext.getStringId("pelvobex_hint_input_register"));
			return;
		}
		AppContext.showLoading(this);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("v", "3"));
		params.add(new BasicNameValuePair("account", Encryptor.encrypt(inputAccount)));
		// The password is sent as its lower-case MD5 hex digest, then encrypted like the other
		// fields; the plain password still goes to the callback for the login step.
		params.add(new BasicNameValuePair("password", Encryptor.encrypt(Md5Util.md5(inputPassword).toLowerCase())));
		params.add(new BasicNameValuePair("email", Encryptor.encrypt(inputEmail)));
		new AsyncHttpPost(ServerUrls.REGISTER_URL, params, DeviceInfo.buildSignedParams(),
				new RegisterResultCallback(this, inputAccount, inputPassword));
	}

	@Override
	public void handleMessage(Message msg) {
		// Only message 106 is handled; the login arguments come from the message data keys param1
		// and param2.
		if (106 == msg.what) {
			AccountItem item = new AccountItem((JSONObject) msg.obj);
			if (item.isValid()) {
				inputAccount = "";
				inputPassword = "";
				inputEmail = "";
				completeLogin(item, msg.getData().getString("param1"), msg.getData().getString("param2"));
			} else {
				// An invalid item shows its server message in an error dialog, and the saved
				// inputs stay so the form can be retried.
				new AlertDialog.Builder(this).setTitle(AppContext.getStringId("pelvobex_title_error_dialog"))
						.setMessage(item.message)
						.setPositiveButton(AppContext.getStringId("pelvobex_btn_confirm"),
								new RegisterResetDialogListener(this))
						.show();
			}
		}
	}
}
