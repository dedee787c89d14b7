/*
 * Posts the result of a register request to the activity's handler. Both outcomes first post empty
 * message 103. A response then becomes message 106, carrying the JSON plus the submitted account
 * and password in its data bundle.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.os.Message;

import com.pelvobex.android.sdk.callback.HttpResponseCallback;
import com.pelvobex.android.sdk.util.ActionSender;

import org.json.JSONObject;

final class RegisterResultCallback implements HttpResponseCallback {
    private final String account;
    private final String password;
    final PelvoBexRegisterActivity activity;

    /**
     * 构造函数。
     */
    RegisterResultCallback(PelvoBexRegisterActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onFailure() {
        ActionSender.sendEmptyMessage(this.activity.handler, 103);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        ActionSender.sendEmptyMessage(this.activity.handler, 103);
        // obtainMessage takes a pooled Message already targeted at this handler, and sendMessage
        // below delivers it.
        Message msg = this.activity.handler.obtainMessage();
        msg.what = 106;
        msg.obj = jsonObject;
        Bundle bundle = new Bundle();
        // Keys param1 and param2 hold the account and password this callback was built with.
        bundle.putString("param1", this.account);
        bundle.putString("param2", this.password);
        msg.setData(bundle);
        this.activity.handler.sendMessage(msg);
    }
}
