package com.pelvobex.android.sdk.activity;

import android.os.Handler;
import android.os.Message;

import com.pelvobex.android.sdk.jslocalobj.PelvoBexPaymentInJavascriptLocalObj;

final class VoucherPaymentJsCallback implements PelvoBexPaymentInJavascriptLocalObj.PelvoBexPaymentInJavascriptCallback {
    final PelvoBexVoucherActivity activity;

    /**
     * 构造函数。
     */
    VoucherPaymentJsCallback(PelvoBexVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onpay(String serialno) {
        Handler handler = this.activity.handler;
        Message message = handler.obtainMessage();
        int what = 108;
        message.what = what;
        int arg1 = 1;
        message.arg1 = arg1;
        message.obj = serialno;
        handler.sendMessage(message);
    }

    @Override
    public void onpaywapcomplete(String result) {
        int requestCode = 27;
        this.activity.finishWithResult(result, requestCode);
    }
}
