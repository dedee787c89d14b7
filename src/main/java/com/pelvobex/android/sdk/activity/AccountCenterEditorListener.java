/*
 * Forwards the Done key of the soft keyboard to the account center's onInputDone and ignores every
 * other editor action.
 */
package com.pelvobex.android.sdk.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class AccountCenterEditorListener implements TextView.OnEditorActionListener {
    final PelvoBexAcountCenterActivity activity;

    /**
     * 构造函数。
     */
    AccountCenterEditorListener(PelvoBexAcountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:// 点击确定按钮
                this.activity.onInputDone();
                break;
            default:
                break;
        }
        // Returns true for every action id, ignored ones included, so the action counts as handled
        // and the default keyboard handling does not run.
        return true;
    }
}
