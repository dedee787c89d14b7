/*
 * HTTP callback for the request that sets the player's payment info. A response is only logged,
 * and both outcomes clear the player-info and server-info flags on the shared PelvoBex instance,
 * so the flags are reset whether or not the request succeeded.
 */
package com.pelvobex.android.sdk;

import com.pelvobex.android.sdk.callback.HttpResponseCallback;
import com.pelvobex.android.sdk.util.LogUtils;

import org.json.JSONObject;

/**
 * Handles info refresh callback.
 */
final class InfoRefreshCallback implements HttpResponseCallback {
	final PelvoBex app;

	InfoRefreshCallback(PelvoBex app) {
		this.app = app;
	}

	@Override
	public final void onFailure() {
		PelvoBex.clearPlayerInfoFlag(app);

		PelvoBex.clearServerInfoFlag(app);
	}

	@Override
	public final void onResponse(JSONObject response) {
		LogUtils.info(PelvoBex.TAG, "设置充值的用户信息结果： " + response);

		PelvoBex.clearPlayerInfoFlag(app);

		PelvoBex.clearServerInfoFlag(app);
	}
}
