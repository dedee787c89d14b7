/*
 * Passes the result and message reported by the bind-blog JavaScript object straight to the
 * activity's onBindResult, with no checks or changes.
 */
package com.pelvobex.android.sdk.activity;

import com.pelvobex.android.sdk.jslocalobj.PelvoBexBindBlogJavascriptLocalObj;

final class BindBlogJsCallback implements PelvoBexBindBlogJavascriptLocalObj.PelvoBexBindBlogJavascriptCallback {
    final PelvoBexBindBlogActivity activity;

    /**
     * 构造函数。
     */
    BindBlogJsCallback(PelvoBexBindBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindBlogJavascriptCallback(String result, String msg) {
        this.activity.onBindResult(result, msg);
    }
}
