/*
 * Relays the result of a change-email HTTP request to the activity's handler. Both outcomes first
 * post empty message 103. A response then forwards the JSON and the constructor's tag through
 * ActionSender.sendResponse.
 */
package com.pelvobex.android.sdk.activity;

import com.pelvobex.android.sdk.callback.HttpResponseCallback;
import com.pelvobex.android.sdk.util.ActionSender;

import org.json.JSONObject;

final class ChangeEmailCallback implements HttpResponseCallback {
    private final String requestTag;
    final PelvoBexChangeEmailActivity activity;

    /**
     * 构造函数。
     */
    ChangeEmailCallback(PelvoBexChangeEmailActivity activity, String requestTag) {
        this.activity = activity;
        this.requestTag = requestTag;
    }

    @Override
    public void onFailure() {
        // A failure forwards no response, so the handler sees only message 103.
        ActionSender.sendEmptyMessage(this.activity.handler, 103);
    }

    @Override
    public void onResponse(JSONObject response) {
        ActionSender.sendEmptyMessage(this.activity.handler, 103);
        ActionSender.sendResponse(this.activity.handler, response, this.requestTag);
    }
}
