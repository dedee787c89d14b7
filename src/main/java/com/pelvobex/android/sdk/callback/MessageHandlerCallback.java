/*
 * Receives each message after MessageDispatcher has done its shared handling.
 */
package com.pelvobex.android.sdk.callback;

import android.os.Message;

/**
 * 消息处理回调，由MessageDispatcher在主线程上调用
 */
public interface MessageHandlerCallback {
	void handleMessage(Message msg);
}
