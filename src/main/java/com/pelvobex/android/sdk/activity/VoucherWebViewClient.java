/*
 * Logs the voucher WebView's navigation events and otherwise keeps the default WebViewClient
 * behaviour. The one addition is that each finished page also posts empty message 103 to the
 * activity's handler.
 */
package com.pelvobex.android.sdk.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvobex.android.sdk.util.ActionSender;
import com.pelvobex.android.sdk.util.LogUtils;

final class VoucherWebViewClient extends WebViewClient {
    final PelvoBexVoucherActivity activity;

    VoucherWebViewClient(PelvoBexVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.debug(PelvoBexVoucherActivity.TAG, "shouldOverrideUrlLoading: " + url);
        // The default implementation returns false, so the WebView loads the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtils.debug(PelvoBexVoucherActivity.TAG, String.format("onReceivedError:errorCode=%d, description=%s, failingUrl=%s", errorCode, description, failingUrl));
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Unlike the other overrides, this one does not call super; it only logs.
        LogUtils.debug(PelvoBexVoucherActivity.TAG, "onPageStarted:" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.debug(PelvoBexVoucherActivity.TAG, "onPageFinished:" + url);
        super.onPageFinished(view, url);
        // Message 103 is posted after each page that finishes, not only after the first.
        ActionSender.sendEmptyMessage(this.activity.handler, 103);
    }
}
