/*
 * Handles the order-information reply for the voucher screen. A failure posts empty message 103
 * and then message 101 with the order-info error text. A response posts message 103 and is parsed
 * as an OrderInfoResponse. Status "1" shows the server message as a toast, and an empty orderInfo
 * posts the error text. Otherwise, in mode 1, message 109 carries the response to
 * VoucherPayHandler, which calls startPay.
 */
package com.pelvobex.android.sdk.activity;

import com.pelvobex.android.sdk.callback.HttpResponseCallback;
import com.pelvobex.android.sdk.model.OrderInfoResponse;
import com.pelvobex.android.sdk.util.ActionSender;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.CheckUtil;
import com.pelvobex.android.sdk.util.LogUtils;

import org.json.JSONObject;

final class VoucherOrderInfoCallback implements HttpResponseCallback {
    private final int mode;
    final PelvoBexVoucherActivity activity;

    /**
     * 构造函数。
     */
    VoucherOrderInfoCallback(PelvoBexVoucherActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onFailure() {
        ActionSender.sendEmptyMessage(this.activity.handler, 103);
        ActionSender.sendMessage(this.activity.handler, 101, this.activity.getString(AppContext.getStringId("pelvobex_hint_requestorderinfo_error")));
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        LogUtils.info(PelvoBexVoucherActivity.TAG, "请求订单信息结果：" + jsonObject);
        ActionSender.sendEmptyMessage(this.activity.handler, 103);
        OrderInfoResponse response = new OrderInfoResponse(jsonObject);
        // Status is checked before orderInfo, so status "1" only shows the toast even when order
        // information is present.
        if ("1".equals(response.status)) {
            AppContext.showToast(response.message);
        } else if (CheckUtil.isEmpty(response.orderInfo)) {
            ActionSender.sendMessage(this.activity.handler, 101, this.activity.getString(AppContext.getStringId("pelvobex_hint_requestorderinfo_error")));
        } else if (1 == this.mode) {
            // Only mode 1 posts the response; any other mode posts nothing beyond message 103.
            ActionSender.sendMessage(this.activity.handler, 109, response);
        }
    }
}
