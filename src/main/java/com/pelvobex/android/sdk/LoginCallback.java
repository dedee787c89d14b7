/*
 * Handles the reply to the background login request that PelvoBex.login starts. Both outcomes
 * first send empty message 115 to the shared dispatcher. A failure then broadcasts result 3 on the
 * login action and closes the menu. A reply is forwarded as message 113 to PelvoBexMessageHandler,
 * carrying the action and the JSON text, with the Context as the message object.
 */
package com.pelvobex.android.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.pelvobex.android.sdk.callback.HttpResponseCallback;
import com.pelvobex.android.sdk.util.ActionSender;

import org.json.JSONObject;

/**
 * 执行登录操作的回调，将结果转交消息处理器
 */
final class LoginCallback implements HttpResponseCallback {
	final PelvoBex app;
	private final Context context;
	private final String action;

	LoginCallback(PelvoBex app, Context context, String action) {
		this.app = app;
		this.context = context;
		this.action = action;
	}

	@Override
	public final void onFailure() {
		ActionSender.sendEmptyMessage(app.messageDispatcher, 115);
		PelvoBex.notifyLoginFailed(context, action);
	}

	@Override
	public final void onResponse(JSONObject result) {
		ActionSender.sendEmptyMessage(app.messageDispatcher, 115);
		String header = result.toString();
		Message msg = app.messageDispatcher.obtainMessage();
		msg.what = 113;
		msg.obj = context;
		Bundle bundle = new Bundle();
		// The keys param1 and param2 must match the ones the 113 branch of PelvoBexMessageHandler
		// reads, or it gets empty values.
		bundle.putString("param1", action);
		bundle.putString("param2", header);
		msg.setData(bundle);
		app.messageDispatcher.sendMessage(msg);
	}
}
