/*
 * Turns the password-retrieval reply into a user message for the retrieve-password screen. Both
 * outcomes first post empty message 103. A response is read as an AccountItem and posted as
 * message 101. That message carries either the reset-code hint string or the server's message.
 */
package com.pelvobex.android.sdk.activity;

import com.pelvobex.android.sdk.callback.HttpResponseCallback;
import com.pelvobex.android.sdk.account.AccountItem;
import com.pelvobex.android.sdk.util.ActionSender;
import com.pelvobex.android.sdk.util.AppContext;

import org.json.JSONObject;

final class RetrievePasswordCallback implements HttpResponseCallback {
    final PelvoBexRetrievePasswordActivity activity;

    /**
     * 构造函数。
     */
    RetrievePasswordCallback(PelvoBexRetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        ActionSender.sendEmptyMessage(this.activity.handler, 103);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        ActionSender.sendEmptyMessage(this.activity.handler, 103);
        AccountItem item = new AccountItem(jsonObject);
        if (item.isSuccess()) {
            // The hint is resolved before posting, so message 101 carries text ready to display in
            // both branches.
            ActionSender.sendMessage(this.activity.handler, 101,
                    this.activity.getString(AppContext.getStringId("pelvobex_hint_reset_code")));
        } else {
            ActionSender.sendMessage(this.activity.handler, 101, item.message);
        }
    }
}
