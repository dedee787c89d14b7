package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.os.Message;

import com.pelvobex.android.sdk.callback.HttpResponseCallback;
import com.pelvobex.android.sdk.util.ActionSender;

import org.json.JSONObject;

final class RegisterResultCallback implements HttpResponseCallback {
    private final String firstParam;
    private final String secondParam;
    final PelvoBexRegisterActivity activity;

    /**
     * 构造函数。
     */
    RegisterResultCallback(PelvoBexRegisterActivity activity, String firstParam, String secondParam) {
        this.activity = activity;
        this.firstParam = firstParam;
        this.secondParam = secondParam;
    }

    @Override
    public void onFailure() {
        ActionSender.sendEmptyMessage(this.activity.handler, 103);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        ActionSender.sendEmptyMessage(this.activity.handler, 103);
        Message msg = this.activity.handler.obtainMessage();
        msg.what = 106;
        msg.obj = jsonObject;
        Bundle bundle = new Bundle();
        bundle.putString("param1", this.firstParam);
        bundle.putString("param2", this.secondParam);
        msg.setData(bundle);
        this.activity.handler.sendMessage(msg);
    }
}
