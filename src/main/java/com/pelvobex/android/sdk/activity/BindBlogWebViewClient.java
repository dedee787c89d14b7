/*
 * Drives the bind-blog WebView. The progress bar is shown while a page loads and hidden when
 * loading ends. Every link is kept inside the WebView and loaded with the activity's extra
 * headers. After each page finishes, JavaScript asks the page for a bind result.
 */
package com.pelvobex.android.sdk.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BindBlogWebViewClient extends WebViewClient {
    final PelvoBexBindBlogActivity activity;

    /**
     * 构造函数。
     */
    BindBlogWebViewClient(PelvoBexBindBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Calls handleReturnResult on the JavaScript object named local_obj only when the page has
        // a hidResult element, passing its value and the value of hidMsg.
        String script = "javascript:if(document.getElementById('hidResult')!=null) window.local_obj.handleReturnResult(document.getElementById('hidResult').value,document.getElementById('hidMsg').value);";
        view.loadUrl(script);
        super.onPageFinished(view, url);
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error replaces the page with the bundled network asset page.
        view.loadUrl("file:///android_asset/network.html");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url, this.activity.getExtraHeaders());
        // Returning true stops the WebView from loading the URL a second time without the headers.
        return true;
    }
}
