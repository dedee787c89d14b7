/*
 * Bridges the voucher page's JavaScript payment events to the activity. onpay posts message 108
 * with arg1 set to 1 and the serial number as obj, so the handler requests order information.
 * onpaywapcomplete finishes the screen with the given result and code 27.
 */
package com.pelvobex.android.sdk.activity;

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
        Message message = this.activity.handler.obtainMessage();
        message.what = 108;
        message.arg1 = 1;
        message.obj = serialno;
        this.activity.handler.sendMessage(message);
    }

    @Override
    public void onpaywapcomplete(String result) {
        this.activity.finishWithResult(result, 27);
    }
}
