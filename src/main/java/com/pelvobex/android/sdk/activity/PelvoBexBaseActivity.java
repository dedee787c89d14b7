/*
 * Common setup for the SDK screens: reads the close flag and screen orientation from the launching
 * intent and listens for a package-specific close-menu broadcast from onCreate until onDestroy. It
 * also decides where results go and finishes logins for the subclasses. Subclasses that override
 * onCreate or onDestroy must call super so the receiver is registered and unregistered in pairs.
 */
package com.pelvobex.android.sdk.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.android.sdk.MenuNavigator;
import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.account.AccountItem;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.config.AppConfig;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.DeviceInfo;
import com.pelvobex.android.sdk.util.SdkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK页面的基类：关闭标记、屏幕方向、关闭广播及返回键
 */
public class PelvoBexBaseActivity extends Activity {
	/** 结果发送到的动作，也用于关闭页面 */
	String closeFlag = "";
	private BaseActivityCloseReceiver closeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String flag = getIntent().getStringExtra("APPAAME_flag");
		closeFlag = flag == null ? "" : flag;
		// Without the extra, the screen is forced to landscape.
		setRequestedOrientation(getIntent().getIntExtra("APPAAME_SCREEN_ORIENTATION",
				PelvoBex.SCREEN_ORIENTATION_LANDSCAPE));
		closeReceiver = new BaseActivityCloseReceiver(this);
		registerReceiver(closeReceiver,
				new IntentFilter(PelvoBex.getPackageName() + "_APPAAME_ACTION_CLOSEACTIVITY_MENU"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Only when the launching intent carries "1" here is code 33 sent and the menu closed; the
		// screen finishes either way.
		if ("1".equals(getIntent().getStringExtra("APPAAME_BACKSENDMESSAGE"))) {
			AppContext.broadcast(resultAction(), 33, this);
			MenuNavigator.closeMenu(this, closeFlag);
		}
		finish();
	}

	/** 随网页请求发送的设备及用户数据 */
	public Map<String, String> getExtraHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		// Line breaks are stripped because an HTTP header value cannot span lines.
		headers.put(AppConfig.DATA_HEADER, DeviceInfo.buildSignedParams().replace("\n", ""));
		return headers;
	}

	public void hideProgress() {
		AppContext.hideLoading();
	}

	/** 从菜单打开的页面 */
	boolean fromMenu() {
		return "flag_menu".equals(closeFlag) || "flag_manual_menu".equals(closeFlag);
	}

	/** 结果发送到的动作：菜单打开的页面发送到返回消息动作，其他发送到关闭标记 */
	String resultAction() {
		// For example, closeFlag "flag_menu" gives the package name plus
		// "_APPAAME_ACTION_MESSAGE_POSTFIX", while "abc" is returned as "abc".
		return fromMenu() ? PelvoBex.getPackageName().concat("_APPAAME_ACTION_MESSAGE_POSTFIX") : closeFlag;
	}

	View findView(String name) {
		return findViewById(AppContext.getViewId(name));
	}

	String textOf(String name) {
		return ((TextView) findView(name)).getText().toString().trim();
	}

	/**
	 * 登录或注册成功：合并本地记录并保存账号，然后发送35(菜单中切换账号时为36)并关闭菜单
	 */
	void completeLogin(AccountItem item, String account, String password) {
		// The typed account and password replace the reply's values before merging and saving, and
		// the account is saved before any broadcast goes out.
		item.account = account;
		item.rawAccount = account;
		item.password = password;
		MenuNavigator.mergeCachedFields(item, account, password);
		AccountManager.getInstance().saveAccount(item);
		SdkUtils.reportEvent(this, "10002", "示例登录");
		if (fromMenu()) {
			AppContext.broadcast(resultAction(), 36, this);
		} else {
			AppContext.broadcastWithArg(closeFlag, 35, 17, this);
		}
		MenuNavigator.closeMenu(this, closeFlag);
		finish();
	}
}
