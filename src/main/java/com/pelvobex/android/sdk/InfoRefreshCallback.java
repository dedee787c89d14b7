package com.pelvobex.android.sdk;

import com.pelvobex.android.sdk.http.HttpResponseCallback;
import com.pelvobex.android.sdk.util.LogUtils;

import org.json.JSONObject;

/**
 * Handles info refresh callback.
 */
final class InfoRefreshCallback implements HttpResponseCallback {
	final PelvoBex fame;

	InfoRefreshCallback(PelvoBex player) {
		fame = player;
	}

	/**
	 * Both outcomes run the same two steps in the same order, so a failed refresh does not stall
	 * what comes after it.
	 */
	@Override
	public final void onError() {
		PelvoBex.access$1300(fame);

		PelvoBex.access$1900(fame);
	}

	@Override
	public final void onSuccess(JSONObject response) {
		LogUtils.info(PelvoBex.TAG, "设置充值的用户信息结果： " + response);

		PelvoBex.access$1300(fame);

		PelvoBex.access$1900(fame);
	}
}
