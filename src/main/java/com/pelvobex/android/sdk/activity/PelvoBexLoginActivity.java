/*
 * Lets the player log in by typing an account and password or by picking one of the saved
 * accounts, which fills both fields. login sends a GET with the login parameters and signed device
 * data; a reply with a user goes to completeLogin in the base class, and otherwise its message is
 * shown. Register and retrieve-password screens are started with a copy of this screen's intent.
 */
package com.pelvobex.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.android.sdk.account.AccountItem;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.callback.HttpResponseCallback;
import com.pelvobex.android.sdk.config.ServerUrls;
import com.pelvobex.android.sdk.net.AsyncHttpGet;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CheckUtil;
import com.pelvobex.android.sdk.util.DeviceInfo;
import com.pelvobex.android.sdk.widget.PelvoBexUserListView;
import com.pelvobex.android.sdk.widget.UserListListener;


import org.json.JSONObject;

/**
 * 登录页面：已保存账号列表(选择、删除)、账号密码输入、注册及找回密码链接
 */
public class PelvoBexLoginActivity extends PelvoBexBaseActivity implements UserListListener {
	private PelvoBexUserListView userList;
	private TextView accountView;
	private TextView passwordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppContext.getLayoutId("pelvobex_activity_login"));
		userList = (PelvoBexUserListView) findView("pelvobex_login_userlist");
		accountView = (TextView) findView("pelvobex_login_account");
		passwordView = (TextView) findView("pelvobex_login_password");
		userList.init(AccountManager.getInstance().getAccounts(), this);
		// A caller can pre-fill both fields through the APPAAME_INIT_ACCOUNT and
		// APPAAME_INIT_PASSWORD extras; the password extra is read only when the account extra is
		// present.
		if (getIntent().hasExtra("APPAAME_INIT_ACCOUNT")) {
			accountView.setText(getIntent().getStringExtra("APPAAME_INIT_ACCOUNT"));
			passwordView.setText(getIntent().getStringExtra("APPAAME_INIT_PASSWORD"));
		}
		findView("pelvobex_login_submit").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findView("pelvobex_login_register").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(PelvoBexRegisterActivity.class);
			}
		});
		findView("pelvobex_login_findpwd").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(PelvoBexRetrievePasswordActivity.class);
			}
		});
	}

	private void open(Class<?> screen) {
		Intent intent = new Intent(getIntent()).setClass(this, screen);
		// The copied intent keeps the close flag and orientation extras but drops
		// APPAAME_BACKSENDMESSAGE, so pressing back on those screens does not send code 33.
		intent.removeExtra("APPAAME_BACKSENDMESSAGE");
		startActivity(intent);
	}

	void login() {
		final String account = accountView.getText().toString().trim();
		final String password = passwordView.getText().toString().trim();
		if (CheckUtil.isEmpty(account) || CheckUtil.isEmpty(password)) {
			AppContext.showToast(AppContext.getStringId("pelvobex_hint_input_account_password"));
			return;
		}
		AppContext.showLoading(this);
		new AsyncHttpGet(ServerUrls.LOGIN_URL, DeviceInfo.buildLoginParams(account, password),
				DeviceInfo.buildSignedParams(), new HttpResponseCallback() {
			@Override
			public void onFailure() {
				hideProgress();
				AppContext.showToast(AppContext.getStringId("pelvobex_hint_http_request_fail"));
			}

			@Override
			public void onResponse(JSONObject response) {
				hideProgress();
				AccountItem item = new AccountItem(response);
				// Success is judged by isValid, the presence of a user with a userid, not by the
				// reply's status.
				if (item.isValid()) {
					completeLogin(item, account, password);
				} else {
					AppContext.showToast(item.message);
				}
			}
		});
	}

	@Override
	public void onDeleteUser(int position) {
		AccountItem item = (AccountItem) userList.getItem(position);
		// Deleting removes the saved entry and, for the same user, the last login; the list is
		// then rebuilt from storage.
		AccountManager.getInstance().deleteAccount(item.userId);
		userList.init(AccountManager.getInstance().getAccounts(), this);
	}

	@Override
	public void onSelectUser(int position) {
		AccountItem item = (AccountItem) userList.getItem(position);
		// Selecting only fills the fields; the player still has to submit to log in.
		accountView.setText(item.account);
		passwordView.setText(item.password);
	}
}
