/*
 * An HTTP response callback that discards every outcome, failure or response alike.
 */
package com.pelvobex.android.sdk.util;

import org.json.JSONObject;

import com.pelvobex.android.sdk.callback.HttpResponseCallback;

/**
 * Http请求回调
 */
final class NoOpCallback implements HttpResponseCallback {
	/**
	 * Failures are dropped without logging or retry.
	 */
	@Override
	public final void onFailure() {
		/* NO OP !!! */
	}

	/**
	 * The JSON body, even null, is never read.
	 */
	@Override
	public final void onResponse(final JSONObject jo) {
		/* NO OP !!! */
	}
}
