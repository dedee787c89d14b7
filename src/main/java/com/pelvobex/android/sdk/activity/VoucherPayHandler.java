/*
 * Message callback that drives the voucher screen's Alipay flow. Message 108 requests order
 * information for a serial number, message 109 starts payment with an OrderInfoResponse, and
 * message 1 brings back the raw Alipay result string. A status of 9000 reports the order with
 * result "1" and finishes the screen with code 30. Any other status reports "-1" with the memo
 * text, and a parsing exception shows the raw string in a dialog.
 */
package com.pelvobex.android.sdk.activity;

import android.app.AlertDialog;
import android.os.Message;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.callback.MessageHandlerCallback;
import com.pelvobex.android.sdk.model.OrderInfoResponse;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CheckUtil;
import com.pelvobex.android.sdk.util.LogUtils;

final class VoucherPayHandler implements MessageHandlerCallback {
    final PelvoBexVoucherActivity activity;

    /**
     * 构造函数。
     */
    VoucherPayHandler(PelvoBexVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (108 == msg.what) {
            // arg1 and obj come from the sender; VoucherPaymentJsCallback sets arg1 to 1 and obj
            // to the serial number.
            this.activity.requestOrderInfo(msg.arg1, (String) msg.obj, "");
        } else if (109 == msg.what) {
            this.activity.startPay((OrderInfoResponse) msg.obj);
        } else if (1 == msg.what) {
            String result = (String) msg.obj;
            this.activity.hideProgress();
            LogUtils.info(PelvoBexVoucherActivity.TAG, "支付宝返回结果：" + result);

            try {
                int statusIndex = result.indexOf("resultStatus=");
                String statusPrefix = "resultStatus={";
                int memoIndex = result.indexOf("};memo=");
                // The status sits between the end of resultStatus={ and the next };memo= marker.
                // For resultStatus={9000};memo={x} this is substring(14, 18), giving 9000.
                String status = result.substring(statusIndex + statusPrefix.length(), memoIndex);
                if (status.equals("9000")) {
                    this.activity.reportPayResult(PelvoBexVoucherActivity.orderId, "1", "");
                    this.activity.finishWithResult(PelvoBexVoucherActivity.orderId, 30);
                } else {
                    String memoPrefix = "memo={";
                    int memoStart = result.indexOf(memoPrefix);
                    // For a string laid out like resultStatus={4000};memo={x}, memo={ starts at
                    // 20, memoRest is x}, and the memo is x.
                    String memoRest = result.substring(memoStart + memoPrefix.length());
                    int memoEnd = memoRest.indexOf("}");
                    String memo = memoRest.substring(0, memoEnd);
                    this.activity.reportPayResult("-1", "2", memo);
                }
            } catch (Exception e) {
                // A missing marker makes indexOf return -1 and substring throw, and a null result
                // throws at indexOf. Both cases end here, with the result shown in an error
                // dialog.
                e.printStackTrace();
                String title = this.activity.getString(AppContext.getStringId("pelvobex_title_error_dialog"));
                int icon = CheckUtil.getDrawableId(this.activity, PelvoBex.getPackageName(), "pelvobex_alipay_info");
                AlertDialog.Builder build = new AlertDialog.Builder(activity);
                build.setIcon(icon);
                build.setTitle(title);
                build.setMessage(result);
                build.setPositiveButton(
                        activity.getString(CheckUtil.getStringId(activity, activity.getPackageName(), "pelvobex_alipay_btn_Ensure")),
                        null);
                build.show();
            }
        }
    }
}
