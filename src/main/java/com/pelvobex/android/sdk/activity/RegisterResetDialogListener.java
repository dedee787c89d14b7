/*
 * On a dialog click, sets the register screen's static account, password and email fields to empty
 * strings and then calls resetForm.
 */
package com.pelvobex.android.sdk.activity;

import android.content.DialogInterface;

final class RegisterResetDialogListener implements DialogInterface.OnClickListener {
    final PelvoBexRegisterActivity activity;

    /**
     * 构造函数。
     */
    RegisterResetDialogListener(PelvoBexRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // These fields are static, so the clearing affects every register screen instance, not
        // only this one.
        PelvoBexRegisterActivity.inputPassword = "";
        PelvoBexRegisterActivity.inputAccount = "";
        PelvoBexRegisterActivity.inputEmail = "";
        this.activity.resetForm();
    }
}
