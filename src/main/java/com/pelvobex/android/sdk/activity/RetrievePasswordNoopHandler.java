/*
 * Message callback for the retrieve-password screen whose handleMessage does nothing, so any
 * message routed to it is dropped.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Message;

import com.pelvobex.android.sdk.callback.MessageHandlerCallback;

final class RetrievePasswordNoopHandler implements MessageHandlerCallback {
    final PelvoBexRetrievePasswordActivity activity;

    /**
     * 构造函数。
     */
    RetrievePasswordNoopHandler(PelvoBexRetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
    }
}
