/*
 * Shows the current account with an optional switch-account row, and a menu for changing password
 * or email and viewing payment records. A password change is typed into an inline field:
 * onInputDone posts it to the server, and the reply comes back through the MessageDispatcher to
 * handleMessage, which on success stores the new password locally and hides the field. Email
 * change and account switching open other screens with this screen's close flag.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.android.sdk.MenuNavigator;
import com.pelvobex.android.sdk.account.AccountItem;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.callback.MessageHandlerCallback;
import com.pelvobex.android.sdk.config.ServerUrls;
import com.pelvobex.android.sdk.net.AsyncHttpPost;
import com.pelvobex.android.sdk.net.MessageDispatcher;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CheckUtil;
import com.pelvobex.android.sdk.util.DeviceInfo;
import com.pelvobex.android.sdk.util.Encryptor;
import com.pelvobex.android.sdk.util.Md5Util;
import com.pelvobex.android.sdk.widget.PelvoBexListView;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 账号中心：当前账号、切换账号、修改密码(页内输入)、修改邮箱及充值记录
 */
public class PelvoBexAcountCenterActivity extends PelvoBexBaseActivity implements MessageHandlerCallback {
	PelvoBexListView accountAdapter;
	PelvoBexListView menuAdapter;
	Handler handler;
	private TextView passwordEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppContext.getLayoutId("pelvobex_activity_accountcenter"));
		handler = new MessageDispatcher(this, this);
		accountAdapter = (PelvoBexListView) findView("pelvobex_accountcenter_account");
		menuAdapter = (PelvoBexListView) findView("pelvobex_accountcenter_menu");
		passwordEditor = (TextView) findView("pelvobex_accountcenter_password");
		passwordEditor.setOnEditorActionListener(new AccountCenterEditorListener(this));

		AccountManager manager = AccountManager.getInstance();
		ArrayList<String> accountItems = new ArrayList<String>();
		// getCurrentAccount is dereferenced directly, so the screen must only be opened while a
		// login is current; the display name is HTML-escaped before being formatted into the row.
		accountItems.add(getString(AppContext.getStringId("pelvobex_text_current_account"),
				TextUtils.htmlEncode(manager.getCurrentAccount().displayName)));
		// When switching is disabled the account list has a single row.
		if (!manager.isSwitchAccountDisabled()) {
			accountItems.add(getString(AppContext.getStringId("pelvobex_menu_text_changeaccount")));
		}
		accountAdapter.init(accountItems, new AccountCenterAccountListener(this));

		ArrayList<String> menuItems = new ArrayList<String>();
		menuItems.add(getString(AppContext.getStringId("pelvobex_menu_text_change_password")));
		// A different label is shown when the current account has no email on file.
		menuItems.add(getString(AppContext.getStringId(CheckUtil.isEmpty(manager.getEmail())
				? "pelvobex_menu_text_change_email2" : "pelvobex_menu_text_change_email")));
		menuItems.add(getString(AppContext.getStringId("pelvobex_text_payrecord")));
		menuAdapter.init(menuItems, new AccountCenterMenuListener(this));
	}

	/** 显示新密码输入框，输入完成时由onInputDone提交 */
	void showPasswordEditor() {
		passwordEditor.setVisibility(View.VISIBLE);
		passwordEditor.requestFocus();
	}

	void openChangeEmail() {
		MenuNavigator.launchActivity(this, PelvoBexChangeEmailActivity.class, closeFlag, null);
	}

	void switchAccount() {
		MenuNavigator.launchActivity(this, PelvoBexLoginActivity.class, closeFlag, null);
	}

	void onInputDone() {
		String password = passwordEditor.getText().toString().trim();
		if (CheckUtil.isEmpty(password)) {
			AppContext.showToast(AppContext.getStringId("pelvobex_hint_input_password"));
			return;
		}
		AppContext.showLoading(this);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("v", "3"));
		// The server receives the lowercase MD5 hex of the trimmed password, encrypted; the plain
		// text goes only to the callback.
		params.add(new BasicNameValuePair("password", Encryptor.encrypt(Md5Util.md5(password).toLowerCase())));
		new AsyncHttpPost(ServerUrls.CHANGE_PASSWORD_URL, params, DeviceInfo.buildSignedParams(),
				new AccountCenterRequestCallback(this, password));
	}

	@Override
	public void handleMessage(Message msg) {
		// Only message 106 is handled; any other what value is ignored.
		if (106 == msg.what) {
			// A null reply object gives an item with empty status, so it takes the failure branch
			// and shows an empty message.
			AccountItem response = new AccountItem((JSONObject) msg.obj);
			if (response.isSuccess()) {
				// The new password comes from the message's "str" extra; setPassword also rewrites
				// the last-login and saved-list copies.
				AccountManager.getInstance().setPassword(msg.getData().getString("str"));
				passwordEditor.setText("");
				passwordEditor.setVisibility(View.GONE);
				AppContext.showToast(AppContext.getStringId("pelvobex_hint_change_password_success"));
			} else {
				AppContext.showToast(response.message);
			}
		}
	}
}
