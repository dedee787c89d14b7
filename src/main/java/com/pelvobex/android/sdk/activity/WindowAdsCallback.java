/*
 * Handles the pop-up ad request for the window-ads screen. A failure posts message 105, which
 * WindowAdsHandler turns into an error toast and a finished screen. A response posts empty message
 * 103 and stores the parsed WindowAdsResponse on the activity. It then posts message 106 with the
 * image URL, so WindowAdsHandler downloads the image. A null body or an empty image URL posts 105
 * instead.
 */
package com.pelvobex.android.sdk.activity;

import com.pelvobex.android.sdk.callback.HttpResponseCallback;
import com.pelvobex.android.sdk.model.WindowAdsResponse;
import com.pelvobex.android.sdk.util.ActionSender;
import com.pelvobex.android.sdk.util.CheckUtil;

import org.json.JSONObject;

final class WindowAdsCallback implements HttpResponseCallback {
    final PelvoBexWindowAdsActivity activity;

    /**
     * 构造函数。
     */
    WindowAdsCallback(PelvoBexWindowAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        ActionSender.sendEmptyMessage(this.activity.handler, 105);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        ActionSender.sendEmptyMessage(this.activity.handler, 103);
        if (jsonObject != null) {
            this.activity.adsResponse = new WindowAdsResponse(jsonObject);
            if (this.activity.adsResponse != null && CheckUtil.isNotEmpty(this.activity.adsResponse.imageUrl)) {
                ActionSender.sendMessage(this.activity.handler, 106, this.activity.adsResponse.imageUrl);
            } else {
                ActionSender.sendEmptyMessage(this.activity.handler, 105);
            }
        } else {
            ActionSender.sendEmptyMessage(this.activity.handler, 105);
        }
    }
}
