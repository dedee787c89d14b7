/*
 * Message callback for the window-ads screen. Message 105 hides the loading indicator, shows the
 * ad-request error text as a toast and finishes the activity. Message 106 passes its object, as a
 * string, to downloadImage. Other messages are ignored.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Message;

import com.pelvobex.android.sdk.callback.MessageHandlerCallback;
import com.pelvobex.android.sdk.util.AppContext;

final class WindowAdsHandler implements MessageHandlerCallback {
    final PelvoBexWindowAdsActivity activity;

    /**
     * 构造函数。
     */
    WindowAdsHandler(PelvoBexWindowAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (105 == msg.what) {
            AppContext.hideLoading();
            AppContext.showToast(this.activity.getString(AppContext.getStringId("pelvobex_hint_requestads_error")));
            this.activity.finish();
        } else if (106 == msg.what) {
            this.activity.downloadImage(msg.obj.toString());
        }
    }
}
