/*
 * Dispatches the messages that PelvoBex and LoginCallback post, chosen by msg.what, with each
 * branch reading its Context from msg.obj. 107 unpacks update details into showUpdateDialog, 117
 * opens the notice activity, and 113 parses a login reply into an AccountItem. Other codes are
 * ignored.
 */
package com.pelvobex.android.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.pelvobex.android.sdk.account.AccountItem;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.activity.PelvoBexNoticeActivity;
import com.pelvobex.android.sdk.callback.MessageHandlerCallback;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CheckUtil;
import com.pelvobex.android.sdk.util.SdkUtils;

/**
 * 消息处理器
 */
final class PelvoBexMessageHandler implements MessageHandlerCallback {
	final PelvoBex app;

	PelvoBexMessageHandler(PelvoBex app) {
		this.app = app;
	}

	@Override
	public final void handleMessage(Message msg) {

		// The bundle keys title, content, updateUrl and updateType must match the sender's; a
		// missing key gives null, and a null updateType ends in sendInitBroadcast.
		if (107 == msg.what) {
			final Context context = (Context) msg.obj;
			Bundle bundle = msg.getData();
			String title = bundle.getString("title");
			String content = bundle.getString("content");
			final String url = bundle.getString("updateUrl");
			String updateType = bundle.getString("updateType");

			PelvoBex.showUpdateDialog(app, context, updateType, title, content, url);

		} else if (117 == msg.what) {
			Context context = (Context) msg.obj;
			MenuNavigator
					.launchActivity(context, PelvoBexNoticeActivity.class, "", null);
		} else if (113 == msg.what) {
			final Context context = (Context) msg.obj;
			// These defaults stay as empty strings when no bundle is attached, so AccountItem then
			// parses an empty reply.
			String actionFlag = "";
			String content = "";
			Bundle bundle = msg.getData();
			if (bundle != null) {
				actionFlag = bundle.getString("param1");
				content = bundle.getString("param2");
			}
			
			AccountItem item = new AccountItem(content);
			// A valid reply with loginStatus "1" saves the account and reports 35 and 17, as login
			// does when already logged in. Any other status clears the stored login and reopens
			// the account page. An invalid reply clears the login and fails with result 3.
			if(CheckUtil.isNotNull(item) && item.isValid()) {
				// 不需要激活，直接登陆成功
				if("1".equals(item.loginStatus)){
					MenuNavigator.restoreCachedFields(item);
					AccountManager.getInstance().saveAccount(item);
					// 上报登录信息
					SdkUtils.reportEvent(
							context,
							"10002",
							"示例登录");
					AppContext.broadcastWithArg(actionFlag, 35, 17, context);
					MenuNavigator.closeMenu(context, actionFlag);
				}else { // 跳到登陆界面，提示重新登录
					AppContext.showToast(AppContext.getStringId("pelvobex_hint_relogin"));
					AccountManager.getInstance().clearAccount();
					AccountManager.getInstance().clearCachedLogin();
					PelvoBex.openAccountPage(context, actionFlag);
				}
				
			}else {
				AccountManager.getInstance().clearAccount();
				AccountManager.getInstance().clearCachedLogin();
				PelvoBex.notifyLoginFailed(context, actionFlag);
			}
		}
	}
}
