/*
 * Mirrors the bind-blog WebView's loading progress onto the activity's progress bar.
 * WebChromeClient reports that progress from 0 to 100.
 */
package com.pelvobex.android.sdk.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BindBlogChromeClient extends WebChromeClient {
    final PelvoBexBindBlogActivity activity;

    /**
     * 构造函数。
     */
    BindBlogChromeClient(PelvoBexBindBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.activity.progressBar.setProgress(newProgress);
    }
}
