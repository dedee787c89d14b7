/*
 * Runs an Alipay PayTask for the voucher screen on its own thread, because pay blocks until the
 * payment flow returns. It then posts the result string to the activity's handler as message 1,
 * the value VoucherPayHandler parses.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AlipayPayThread extends Thread {
    private final String payInfo;
    final PelvoBexVoucherActivity activity;

    /**
     * 构造函数。
     */
    AlipayPayThread(PelvoBexVoucherActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        PayTask payTask = new PayTask(this.activity);
        String result = payTask.pay(this.payInfo);
        Message message = new Message();
        message.what = 1;
        message.obj = result;
        this.activity.handler.sendMessage(message);
    }
}
