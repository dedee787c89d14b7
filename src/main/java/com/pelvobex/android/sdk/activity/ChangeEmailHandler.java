/*
 * Handles message 106 for the change-email screen by reading the server reply as an
 * UpdateEmailResponse. On success it stores the new address in AccountManager and logs out through
 * MenuNavigator with a hint to sign in again. Otherwise it shows the server's message as a toast.
 * Any other message is ignored.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.os.Message;

import com.pelvobex.android.sdk.MenuNavigator;
import com.pelvobex.android.sdk.callback.MessageHandlerCallback;
import com.pelvobex.android.sdk.account.AccountManager;
import com.pelvobex.android.sdk.model.UpdateEmailResponse;
import com.pelvobex.android.sdk.util.AppContext;

import org.json.JSONObject;

final class ChangeEmailHandler implements MessageHandlerCallback {
    final PelvoBexChangeEmailActivity activity;

    /**
     * 构造函数。
     */
    ChangeEmailHandler(PelvoBexChangeEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (106 == msg.what) {
            UpdateEmailResponse response = new UpdateEmailResponse((JSONObject)msg.obj);
            if (response.isSuccess()) {
                Bundle data = msg.getData();
                // The new address is read from the message data under key str, so the sender must
                // put it there. getString returns null when the key is absent, and that null is
                // then passed to setEmail.
                String newEmailAddr = data.getString("str");
                AccountManager.getInstance().setEmail(newEmailAddr);
                int hintId = AppContext.getStringId("pelvobex_hint_please_login_afterupdateemail");
                String hint = AppContext.getString(hintId);
                MenuNavigator.logoutAndNotify(this.activity, this.activity.closeFlag, hint);
            } else {
                String error = response.message;
                AppContext.showToast(error);
            }
        }
    }
}
