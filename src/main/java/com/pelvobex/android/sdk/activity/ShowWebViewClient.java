/*
 * Keeps navigation on the show-web-view screen inside its WebView, loading each URL with the
 * activity's extra headers. URLs ending in .apk are instead handed to the system with an
 * ACTION_VIEW intent.
 */
package com.pelvobex.android.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvobex.android.sdk.util.LogUtils;

final class ShowWebViewClient extends WebViewClient {
    final PelvoBexShowWebViewActivity activity;

    ShowWebViewClient(PelvoBexShowWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.debug(PelvoBexShowWebViewActivity.TAG, "shouldOverrideUrlLoading: " + url);
        // The suffix test is case-sensitive and checks the whole URL, so a link such as
        // file.apk?v=2 still loads in the WebView.
        if (url.endsWith(".apk")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            this.activity.startActivity(intent);
        } else {
            this.activity.getWebView().loadUrl(url, this.activity.getExtraHeaders());
        }

        return true;
    }
}
