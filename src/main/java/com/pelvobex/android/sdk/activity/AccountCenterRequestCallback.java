/*
 * Relays the result of an account center HTTP request to the activity's handler. Both outcomes
 * first post empty message 103. A response is then forwarded through ActionSender.sendResponse
 * together with the tag given at construction.
 */
package com.pelvobex.android.sdk.activity;

import com.pelvobex.android.sdk.callback.HttpResponseCallback;
import com.pelvobex.android.sdk.util.ActionSender;

import org.json.JSONObject;

final class AccountCenterRequestCallback implements HttpResponseCallback {
    private final String requestTag;
    final PelvoBexAcountCenterActivity activity;

    /**
     * 构造函数。
     */
    AccountCenterRequestCallback(PelvoBexAcountCenterActivity activity, String tag) {
        this.activity = activity;
        this.requestTag = tag;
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
