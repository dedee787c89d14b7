/*
 * Click listener that WindowAdsImageHandler attaches to the ad image once the image is shown. A
 * click reports the ad click with the activity's adInfo and then opens the ad link.
 */
package com.pelvobex.android.sdk.activity;

import android.view.View;

import com.pelvobex.android.sdk.util.SdkUtils;

final class WindowAdsCloseListener implements View.OnClickListener {
    final WindowAdsImageHandler handler;

    /**
     * 构造函数。
     */
    WindowAdsCloseListener(WindowAdsImageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        SdkUtils.reportAdClick(this.handler.activity.adInfo);
        this.handler.activity.openAdLink();
    }
}
