/*
 * Static helpers that post to a Handler. sendResponse puts the JSON reply in the message object
 * and the tag in a Bundle, so the receiving handler can tell replies apart.
 */
package com.pelvobex.android.sdk.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * 向处理器发送消息
 */
public final class ActionSender {

	public static void sendMessage(Handler handler, int what, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	public static void sendEmptyMessage(Handler handler, int what) {
		handler.sendEmptyMessage(what);
	}

	/** 以106发送应答，tag放在数据"str"中 */
	public static void sendResponse(Handler handler, JSONObject response, String tag) {
		Message msg = handler.obtainMessage(106, response);
		Bundle data = new Bundle();
		data.putString("str", tag);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
