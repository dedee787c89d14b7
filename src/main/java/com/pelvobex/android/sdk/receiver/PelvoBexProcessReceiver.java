/*
 * Filters received broadcasts to one action and passes the APPAAME_CODE extra, 0 when absent, plus
 * all extras to the listener; a null listener or any other action is ignored.
 */
package com.pelvobex.android.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvobex.android.sdk.listener.OnProcessListener;

/**
 * 将某一动作的广播转交给流程回调
 */
public class PelvoBexProcessReceiver extends BroadcastReceiver {
	private final String action;
	private final OnProcessListener listener;

	public PelvoBexProcessReceiver(String action, OnProcessListener listener) {
		this.action = action;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (action.equals(intent.getAction()) && listener != null) {
			listener.finishProcess(intent.getIntExtra("APPAAME_CODE", 0), intent.getExtras());
		}
	}
}
