/*
 * Callback for the logout request that MenuNavigator.finishLogout creates: a response is only
 * logged under MenuNavigator's tag, and failures are ignored.
 */
package com.pelvobex.android.sdk;

import com.pelvobex.android.sdk.callback.HttpResponseCallback;
import com.pelvobex.android.sdk.util.LogUtils;

import org.json.JSONObject;

/**
 * Handles logout callback.
 */
final class LogoutCallback implements HttpResponseCallback {
	@Override
	public final void onFailure() {
		// Do nothing
	}

	@Override
	public final void onResponse(JSONObject response) {
		LogUtils.info(MenuNavigator.TAG, "注销结果：" + response);
	}
}
