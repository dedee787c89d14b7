/*
 * Main-thread handler shared by the SDK screens. It acts on the common toast and loading messages
 * itself and then passes every message, the common ones included, to the callback, which must not
 * be null. For 114 the message object must be a Context.
 */
package com.pelvobex.android.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvobex.android.sdk.callback.MessageHandlerCallback;
import com.pelvobex.android.sdk.util.AppContext;

/**
 * 主线程上的消息处理器：先处理公共消息(101提示，103/115隐藏加载框，114显示加载框)，再交给回调
 */
public class MessageDispatcher extends Handler {
	private final MessageHandlerCallback callback;

	public MessageDispatcher(Context context, MessageHandlerCallback callback) {
		super(Looper.getMainLooper());
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		if (101 == msg.what) {
			AppContext.showToast(String.valueOf(msg.obj));
		} else if (103 == msg.what || 115 == msg.what) {
			AppContext.hideLoading();
		} else if (114 == msg.what) {
			AppContext.showLoading((Context) msg.obj);
		}
		callback.handleMessage(msg);
	}
}
