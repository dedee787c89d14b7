/*
 * Relays each finishProcess call, with its code and Bundle unchanged, to every listener in
 * PelvoBex.messageCallbacks at the moment of the call.
 */
package com.pelvobex.android.sdk;

import android.os.Bundle;

import com.pelvobex.android.sdk.listener.OnProcessListener;

import java.util.ArrayList;

/**
 * 将返回消息转交给所有已注册的消息监听器
 */
final class PostfixMessageListener implements OnProcessListener {
	final PelvoBex app;

	PostfixMessageListener(PelvoBex app) {
		this.app = app;
	}

	@Override
	public final void finishProcess(int code, Bundle data) {
		// A snapshot copy is iterated, so a listener that registers or removes callbacks during
		// its call does not disturb this loop.
		for (OnProcessListener listener : new ArrayList<OnProcessListener>(PelvoBex.messageCallbacks)) {
			listener.finishProcess(code, data);
		}
	}
}
